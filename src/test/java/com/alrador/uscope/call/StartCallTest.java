package com.alrador.uscope.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.StartCallActivity;
import com.alrador.uscope.models.videocall.CallProfile;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.socket.client.IO;
import io.socket.client.Socket;

@RunWith(RobolectricTestRunner.class)
public class StartCallTest {
    @Test
    public void theCallScreenJoinsTheAssignmentRoomAndRingsWhenThePeerCalls() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("inspector@example.com");
        FirebaseDatabase.getInstance().getReference("uscope/assignments/a1")
                .setValue(Map.of("assignmentId", "a1", "claimInsuredName", "Jane Roe", "owner", uid));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartCallActivity.class)
                .putExtra("from", "detail").putExtra("profileId", uid).putExtra("assignmentId", "a1")
                .putExtra("assignmentName", "Jane Roe").putExtra("profileEmail", "inspector@example.com");
        StartCallActivity call = AppHost.launch(StartCallActivity.class, intent);
        AppHost.advance(3000);
        assertEquals("a1", CallProfile.channelId);

        // The other side of the call, as the web client joins it.
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.path = "/virtual-inspection/socket.io";
        Socket peer = IO.socket("https://api.inspection-service.example/", options);
        AtomicReference<String> appId = new AtomicReference<>();
        AtomicReference<String> peerId = new AtomicReference<>();
        peer.on("yourID", args -> peerId.set(args[0].toString()));
        peer.on("refreshRooms", args -> {
            JSONArray ids = ((JSONObject) args[0]).optJSONObject("rooms").optJSONArray("a1");
            for (int i = 0; i < ids.length(); i++) if (!ids.optString(i).equals(peerId.get())) appId.set(ids.optString(i));
        });
        peer.connect();
        AppHost.advance(1500);
        peer.emit("join room", "a1");
        AppHost.advance(1500);
        assertEquals("2", ((TextView) call.findViewById(R.id.active_number_people_text_view)).getText().toString());

        peer.emit("callUser", new JSONObject().put("userToCall", appId.get())
                .put("from", new JSONObject().put("id", peerId.get()).put("email", "owner@example.com").put("name", "Owner").put("image", "")));
        AppHost.advance(1500);
        assertEquals(View.VISIBLE, call.findViewById(R.id.incoming_call_relative_layoout).getVisibility());
        peer.disconnect();
    }
}
