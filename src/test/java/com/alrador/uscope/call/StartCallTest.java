package com.alrador.uscope.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.alrador.uscope.profile.ProfileTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.StartCallActivity;
import com.alrador.uscope.activities.TabTagDragActivity;
import com.alrador.uscope.assignment.AssignmentDetailTest;
import com.alrador.uscope.assignment.CreateAssignmentTest;
import com.alrador.uscope.assignment.StructureTreeTest;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.models.videocall.CallProfile;
import com.alrador.uscope.profile.ProfileTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.agora.rtc.RtcEngine;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The remote capture call screen, its room on the socket server of the backend stand-in and the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartCallTest {
    private String assignmentId;
    private ActivityController<StartCallActivity> screen;
    private Socket peer;
    private volatile String peerId, appId;
    /** The last message of each event the peer heard. */
    private final Map<String, JSONObject> heard = new ConcurrentHashMap<>();

    @After
    public void hangUp() {
        if (peer != null) peer.disconnect();
        screen.pause().stop().destroy();
        GlobalContextExtKt.stopKoin();
    }

    /**
     * The call screen as the detail screen's "Remote Capture" opens it, with its extras (the gate in front of it
     * refuses here: nothing is paid).
     */
    private StartCallActivity open() throws Exception {
        AssignmentsFB a = AssignmentDetailActivity.assign;
        screen = Robolectric.buildActivity(StartCallActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartCallActivity.class)
                .putExtra("from", "detail").putExtra("profileId", a.getOwner()).putExtra("assignmentId", a.getAssignmentId())
                .putExtra("assignmentName", a.getClaimInsuredName()).putExtra("assignmentImage", a.getImage())
                .putExtra("profileEmail", "inspector@example.com").putExtra("profileImage", "").putExtra("profileName", "Ian")
                .putExtra("categoryId", a.getLastCategoryId()).putExtra("category", a.getLastCategory())).setup();
        AppHost.advance(3000);
        return screen.get();
    }

    private StartCallActivity signedInAndOpen() throws Exception {
        CreateAssignmentTest.signIn("inspector@example.com");
        assignmentId = CreateAssignmentTest.assignment("Dwelling");
        AssignmentDetailTest.detail(assignmentId);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return open();
    }

    /** The other side of the call joins the room, as the web client does, until the call screen shows it there. */
    private void peerJoins() throws Exception {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.path = "/virtual-inspection/socket.io";
        peer = IO.socket("https://api.inspection-service.example/", options);
        peer.on("yourID", args -> peerId = args[0].toString());
        peer.on("refreshRooms", args -> {
            JSONArray ids = ((JSONObject) args[0]).optJSONObject("rooms").optJSONArray(assignmentId);
            for (int i = 0; i < ids.length(); i++) if (peerId != null && !ids.optString(i).equals(peerId)) appId = ids.optString(i);
        });
        for (String event : new String[]{"hey", "reject", "receiveFlashInfo"}) peer.on(event, args -> heard.put(event, (JSONObject) args[0]));
        peer.connect();
        assertTrue(waitFor(() -> peerId != null));
        peer.emit("join room", assignmentId);
        assertTrue(waitFor(() -> appId != null));
        assertTrue(waitFor(() -> text(call(), R.id.active_number_people_text_view).equals("2")));    // the app has heard it
    }

    private void peerCalls() throws Exception {
        peer.emit("callUser", new JSONObject().put("userToCall", appId)
                .put("from", new JSONObject().put("id", peerId).put("email", "owner@example.com").put("name", "Owner").put("image", "")));
        assertTrue(waitFor(() -> call().findViewById(R.id.incoming_call_relative_layoout).getVisibility() == View.VISIBLE));
    }

    private StartCallActivity call() {
        return screen.get();
    }

    private static MediaPlayer ringtone(StartCallActivity call) {
        return ReflectionHelpers.getField(call, "mp");
    }

    private static <T> T engine(StartCallActivity call, String state) {
        return ReflectionHelpers.getField(ReflectionHelpers.<RtcEngine>getField(call, "mRtcEngine"), state);
    }

    private static String text(StartCallActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    @Test
    public void thePeerCallsIsDeclinedThenAnsweredMutedSwitchedAndHungUp() throws Exception {
        StartCallActivity call = signedInAndOpen();
        assertEquals(assignmentId, CallProfile.channelId);
        assertEquals(assignmentId, engine(call, "channel"));
        peerJoins();
        assertEquals("2", text(call, R.id.active_number_people_text_view));

        peerCalls();
        assertEquals("Owner", text(call, R.id.assignment_incoming_call_text_view));
        assertEquals(false, engine(call, "audioEnabled"));
        AppHost.advance(4000);    // the ringtone rings on past its length
        assertTrue(ringtone(call).isPlaying());
        call.findViewById(R.id.decline_incoming_call_image_view).performClick();
        assertTrue(waitFor(() -> heard.containsKey("reject")));
        assertFalse(ringtone(call).isPlaying());
        assertEquals(View.GONE, call.findViewById(R.id.incoming_call_relative_layoout).getVisibility());
        assertEquals(appId, heard.get("reject").getString("from"));

        peerCalls();
        call.findViewById(R.id.accept_incoming_call_image_view).performClick();
        assertFalse(ringtone(call).isPlaying());
        assertEquals(View.VISIBLE, call.findViewById(R.id.active_call_relative_layout).getVisibility());
        assertEquals(true, engine(call, "audioEnabled"));
        assertEquals(false, engine(call, "localVideoMuted"));
        call.findViewById(R.id.btn_mute).performClick();
        assertEquals(true, engine(call, "localAudioMuted"));
        call.findViewById(R.id.btn_switch_camera).performClick();
        assertEquals(false, engine(call, "frontCamera"));

        call.findViewById(R.id.btn_call).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.start_call_relative_layout).getVisibility());
        assertEquals(null, engine(call, "channel"));
        String before = appId;
        assertTrue(waitFor(() -> !before.equals(appId)));    // back in the room under its new id
        assertEquals(assignmentId, engine(call, "channel"));
    }

    @Test
    public void theCallButtonWaitsForAPeerThenRingsItUntilItRejects() throws Exception {
        StartCallActivity call = signedInAndOpen();
        call.findViewById(R.id.accept_image_view).performClick();
        assertEquals("Please wait for someone to join the room!", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());

        peerJoins();
        call.findViewById(R.id.accept_image_view).performClick();
        assertTrue(waitFor(() -> heard.containsKey("hey")));
        assertEquals("Ringing...", text(call, R.id.call_ringing_text_view));
        JSONObject from = heard.get("hey").getJSONObject("from");
        assertEquals(appId, from.getString("id"));
        assertEquals("inspector@example.com", from.getString("email"));

        peer.emit("rejectUser", new JSONObject().put("userToReject", appId));
        assertTrue(waitFor(() -> text(call, R.id.call_ringing_text_view).equals("Join Call")));
    }

    @Test
    public void thePeerIsAskedToPhotographTheCategoryChosenInTheTags() throws Exception {
        StartCallActivity call = signedInAndOpen();
        call.findViewById(R.id.tag_image_view).performClick();
        screen.pause();
        TabTagDragActivity tags = (TabTagDragActivity) AppHost.nextScreen();
        assertEquals("VIT", tags.getIntent().getStringExtra("type"));
        AppHost.advance(800);
        StructureTreeTest.row(tags, R.id.dragable_list, "Interior").findViewById(R.id.tag_text).performClick();
        tags.findViewById(R.id.tags_shutter).performClick();
        screen.resume();
        AppHost.advance(500);
        assertEquals("Dwelling > Interior", text(call, R.id.category_name_text_view));
        assertEquals("Dwelling > Interior", ProfileTest.value("assignments/" + assignmentId + "/lastCategory"));

        peerJoins();
        peerCalls();
        call.findViewById(R.id.accept_incoming_call_image_view).performClick();
        call.findViewById(R.id.screenshot_image_view).performClick();
        assertTrue(waitFor(() -> heard.containsKey("receiveFlashInfo")));
        JSONObject request = heard.get("receiveFlashInfo");
        assertTrue(request.getBoolean("takePicture"));
        assertEquals("Dwelling > Interior", request.getString("structPath"));
        assertEquals(appId, request.getString("callerId"));
        assertEquals(assignmentId, request.getJSONObject("remoteAssign").getString("assignmentId"));

        // The peer takes and uploads the picture, then says so.
        peer.emit("sendFlashInfo", new JSONObject().put("id", appId).put("done", true));
        assertTrue(waitFor(() -> "Image has uploaded!".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A closed call screen no longer answers the room: a call to the reopened one rings there only. */
    @Test
    public void aReopenedCallScreenAloneRings() throws Exception {
        StartCallActivity first = signedInAndOpen();
        first.findViewById(R.id.close_text_view).performClick();
        screen.pause().stop().destroy();
        StartCallActivity second = open();
        peerJoins();
        peerCalls();
        assertTrue(ringtone(second).isPlaying());
        assertFalse(ringtone(first).isPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.incoming_call_relative_layoout).getVisibility());
    }
}
