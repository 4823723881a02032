/*
 * Runs a one-to-one video call screen for an assignment. A Socket.IO room handles signalling and
 * an Agora RTC channel carries the media. onCreate builds and configures the RTC engine, connects
 * the shared socket and hands off to initUI, which reads the intent extras and fetches a channel
 * token over HTTP. Once camera and microphone are granted, the token response attaches the local
 * preview, joins the channel named after the assignment and joins the socket room of the same
 * name. Room updates supply the peer id, the call button sends a call request, and an incoming
 * request shows a ringing panel whose accept button unmutes the local streams. Ending a call, by
 * button or when the peer leaves, tears down the views, leaves the channel, disconnects, then
 * reconnects and re-fetches the token to rejoin.
 */
package com.alrador.uscope.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.models.videocall.CallProfile;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.UploadImage;
import com.alrador.uscope.services.sockets.SocketHandler;
import com.alrador.uscope.utils.Dummy;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the media player completion callback so the ringtone loops (see onCompletion). State
 * is changed from RTC engine callbacks, socket listeners and click handlers, and the first two
 * post their view changes with runOnUiThread.
 */
public class StartCallActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {
    private static final String TAG = StartCallActivity.class.getSimpleName();

    /**
     * Static, so every instance shares them and each launch overwrites them in initUI. fromWhere
     * selects which screen's static assignment the screenshot handler serializes. categoryId gates
     * the Firebase category update in onResume.
     */
    public static String  fromWhere, categoryId, category;
    String assignmentId, assignmentImage, profileId, profileEmail, profileName, profileImage, assignmentName;
    /**
     * Request code passed with both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQ_ID = 22;
    ImageView assignmentImageView, shareImageView, acceptImageView, screenshotImageView, assignmentIncomingCallImageView, acceptIncomingCallImageView, declineIncomingCallImageView, tagsImageView;
    TextView assignmentTitleTextView, activeNumberPeopleTextView, assignmentTitleIncomingCallTextView, assignmentIncomingCallTextView, callRingingTextView, categoryNameTextView, closeTextView;
    RelativeLayout startCallRelativeLayout, activeCallRelativeLayout, incomingCallRelativeLayout, muteVideoRelativeLayout;
    LinearLayout rootLinearLayout;

    /**
     * Filled by onResume from the reloaded assignment, only when categoryId is non-empty.
     */
    private CategoryFB currentCategory;
    private int amountOfCurrentCategoryImages;
    private  String currentCategoryPath;
    /**
     * Order matters: getAgoraToken checks index 0 and then index 1, and onRequestPermissionsResult
     * expects two results in this order.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private UploadImage uploadImage = new UploadImage();

    /**
     * Set in onResume's success callback. ref points at the assignment's node under assignments
     * and receives the lastCategory fields.
     */
    private DatabaseReference categoryDatabaseReference, profileRef, ref, tinyAssignsRef;
    private AssignmentsFB assign;

    // Unique user id for agora call
    private String yourId = "";
    /**
     * Id the socket server hands this client in the yourID event. It is sent as the caller id and
     * skipped when picking a peer from the room list.
     */
    private String yourIdFromSocket = "";
    /**
     * Peer id taken from the latest refreshRooms list. Empty means nobody else is in the room,
     * which blocks the call button.
     */
    private String newUserID = "";
    private int newUserIdAgora;

    Socket mSocket;

    private String agoraToken = "";

    /**
     * Created lazily by getAgoraToken, reused for every token request and stopped in onDestroy.
     */
    private RequestQueue tokenQueue;

    /**
     * True while an outgoing call request is ringing. The call button toggles it; reject events,
     * peer departure and the hang-up button clear it. setupCallingButton mirrors it in the
     * button's look.
     */
    private Boolean isCallRinging = false;
    /**
     * Set by requestVideoCall and read from the RTC stats callback, which switches to the active
     * layout once remote audio has been active long enough.
     */
    private Boolean makingCall = false;

    boolean isPlayTune = false;
    /**
     * Ringtone player. audioPlayerSetUp replaces it on every loop, and onDestroy releases
     * whichever instance is current.
     */
    MediaPlayer mp = null;

    /**
     * mLocalVideo and mRemoteVideo hold the renderer views and are null while no view is attached.
     * removeFromParent and switchView accept null.
     */
    private RtcEngine mRtcEngine;
    private VideoCanvas mLocalVideo;
    private VideoCanvas mRemoteVideo;

    private ImageView mCallBtn;
    private ImageView mMuteBtn;
    private ImageView mSwitchCameraBtn;
    private ImageView mVideoOnOfBtn;
    private RelativeLayout mRemoteContainer;
    private FrameLayout mLocalContainer;

    /**
     * Flags for the mute and camera buttons. Each is passed straight to the engine as the mute
     * flag, so true means that local stream is muted.
     */
    private boolean mMuted;
    private boolean mVideo;
    /**
     * True once endCall has left the channel; onDestroy then skips leaveChannel. A successful
     * token fetch clears it after rejoining.
     */
    private boolean mCallEnd;

    /**
     * Callbacks from the RTC engine. Those that touch views post the work with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
            Log.d(TAG, "SocketStatus - onLocalAudioStats: " + stats.toString());
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
            Log.d(TAG, "SocketStatus - onLocalVideoStats: " + String.valueOf(stats.captureFrameRate));
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            // Shows each remote video state change as a long toast; showLongToast does its own
            // posting to the UI thread.
            showLongToast("onRemoteVideoStateChanged: " + String.valueOf(state));
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            showLongToast("onRemoteVideoStats: " + String.valueOf(stats.totalActiveTime));
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            showLongToast("onRemoteAudioStateChanged: " + String.valueOf(state));
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            Log.d(TAG, "SocketStatus - onRemoteAudioStats: " + String.valueOf(stats.totalActiveTime));
            // Example: with makingCall true, a report of 80 changes nothing, and a later report of
            // 120 swaps the start panel for the active-call panel.
            if(makingCall && stats.totalActiveTime > 100){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startCallRelativeLayout.setVisibility(View.GONE);
                        activeCallRelativeLayout.setVisibility(View.VISIBLE);
                    }
                });
                // Cleared so later stats reports do not repeat the switch for the same call.
                makingCall = false;
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each joined remote user triggers setupRemoteVideo, which keeps only the
                    // first remote view.
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A peer leaving resets the screen to the idle start panel. It then runs the
                    // same leave, reconnect and rejoin sequence as the hang-up button, so the
                    // screen is ready for another call.
                    onRemoteUserLeft(uid);
                    isCallRinging = false;
                    setupCallingButton(isCallRinging);
                    incomingCallRelativeLayout.setVisibility(View.GONE);
                    activeCallRelativeLayout.setVisibility(View.GONE);
                    startCallRelativeLayout.setVisibility(View.VISIBLE);
                    endCall();
                    mCallEnd = true;
                    mSocket.connect();
                    // Re-fetching the token runs setupLocalVideo and joinChannel again, which
                    // re-attaches the preview that endCall removed.
                    getAgoraToken();
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // err is a parameter of the enclosing callback that is never reassigned, so
                    // the anonymous Runnable can capture it.
                    Toast.makeText(StartCallActivity.this, "Error Code:  " + err, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onStreamMessageError(int err, int err2, int brr, int crr, int drr) {
            super.onStreamMessageError(err, err2, brr, crr, drr);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the third int argument is shown in the toast.
                    Toast.makeText(StartCallActivity.this, "Error Code:  " + brr, Toast.LENGTH_SHORT).show();
                }
            });
        }

    };

    /**
     * Places the remote renderer. It normally goes into the large remote container. If switchView
     * has moved the local view into that container, the remote view goes into the small local one
     * instead, as a media overlay so it stays above the other surface.
     */
    private void setupRemoteVideo(int uid) {
        ViewGroup parent = mRemoteContainer;
        if (parent.indexOfChild(mLocalVideo.view) > -1) {
            parent = mLocalContainer;
        }

        // Only one remote video view is shown.
        if (mRemoteVideo != null) {
            return;
        }

        // Created with the base context like the local preview. The view is added to its container
        // before the engine binds it to the remote uid.
        SurfaceView view = RtcEngine.CreateRendererView(getBaseContext());
        view.setZOrderMediaOverlay(parent == mLocalContainer);
        parent.addView(view);
        mRemoteVideo = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        // Enables the drawing cache of the remote view.
        mRemoteVideo.view.setWillNotDraw(false);
        mRemoteVideo.view.setWillNotCacheDrawing(false);
        mRemoteVideo.view.buildDrawingCache(true);
        mRemoteVideo.view.buildDrawingCache(true);
        mRemoteVideo.view.setDrawingCacheEnabled(true);
        mRemoteVideo.view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }

    /**
     * Removes the remote view only if it belongs to the uid that left; any other uid leaves the
     * current view in place.
     */
    private void onRemoteUserLeft(int uid) {
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            // Destroys remote view.
            mRemoteVideo = null;
        }
    }

    /**
     * The engine is created and configured before initUI, because the token response and the click
     * handlers call into mRtcEngine.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_call);

        initializeEngine();
        setupVideoConfig();
        setupAudioConfig();
        // Shared socket instance from SocketHandler; onDestroy removes all its listeners and
        // disconnects it.
        mSocket = SocketHandler.shared.getSocket();
        mSocket.connect();
        initUI();
    }

    /**
     * Runs after onCreate, so assignmentId has already been read from the intent. The lookup is
     * asynchronous: errors are ignored, and the references and category fields stay unset until a
     * success arrives.
     */
    @Override
    protected void onResume(){
        super.onResume();

        // Reloads the assignment and stores the current category
        DbOps.getAssignment(assignmentId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {

                profileRef = AppController.getInstance().getProfileReference();

                ref = AppController.getInstance()
                        .getReference().child("assignments")
                        .child(assignmentId);

                tinyAssignsRef = AppController.getInstance()
                        .getReference().child("assignmentsList")
                        .child(assignmentId);

                StartCallActivity.this.assign = assign;

                // With no categoryId nothing is written, and the category label keeps the text
                // from the intent.
                if (!TextUtils.isEmpty(categoryId)){
                    currentCategoryPath = StartCallActivity.this.assign.getCurrentCategoryPath(categoryId);

                    currentCategory = StartCallActivity.this.assign.getCurrentCategory(categoryId);
                    // The image count is taken only when the category resolves; otherwise the
                    // previous count stays.
                    if (currentCategory != null)
                        amountOfCurrentCategoryImages = currentCategory.getImages().values().size();

                    categoryDatabaseReference = StartCallActivity.this.assign.getCurrentDatabaseReference(categoryId);
                    Log.d(TAG, "onSuccessResponse: TESTING_VALUES_FIREBASE " + StartCallActivity.this.assign.getLastCategoryId());
                    Log.d(TAG, "onSuccessResponse: TESTING_VALUES_LOCAL " + categoryId);

                    // Save local values to firebase
                    ref.child("lastCategory").setValue(currentCategoryPath);
                    ref.child("lastCategoryId").setValue(categoryId);
                    // The label changes from the intent's category text to the resolved path.
                    categoryNameTextView.setText(currentCategoryPath);
                }
            }
            @Override
            public void onErrorResponse(String message) {
            }
        });
    }

    /**
     * Reads every call parameter from the intent extras, starts the token fetch, registers the
     * socket listeners and prepares the ringtone, then binds views and click handlers. Volley
     * delivers the token response on the main thread, so it cannot run before this method has
     * finished binding the views it uses.
     */
    private void initUI(){

        // The screenshot handler finds an assignment only when this is home or detail.
        fromWhere = getIntent().getExtras().getString("from");
        profileId = getIntent().getExtras().getString("profileId");
        assignmentId = getIntent().getExtras().getString("assignmentId");
        assignmentName = getIntent().getExtras().getString("assignmentName");
        assignmentImage = getIntent().getExtras().getString("assignmentImage");
        profileImage = getIntent().getExtras().getString("profileImage");
        profileEmail = getIntent().getExtras().getString("profileEmail");
        profileName = getIntent().getExtras().getString("profileName");
        categoryId = getIntent().getExtras().getString("categoryId");
        category = getIntent().getExtras().getString("category");

        getAgoraToken();

        socketOn();

        audioPlayerSetUp();

        assignmentTitleTextView = (TextView) findViewById(R.id.assignment_title_text_view);
        activeNumberPeopleTextView = (TextView) findViewById(R.id.active_number_people_text_view);
        assignmentImageView = (ImageView) findViewById(R.id.assignment_image_view);
        shareImageView = (ImageView) findViewById(R.id.share_image_view);
        acceptImageView = (ImageView) findViewById(R.id.accept_image_view);
        startCallRelativeLayout = (RelativeLayout) findViewById(R.id.start_call_relative_layout);
        activeCallRelativeLayout = (RelativeLayout) findViewById(R.id.active_call_relative_layout);
        screenshotImageView = (ImageView) findViewById(R.id.screenshot_image_view);
        incomingCallRelativeLayout = (RelativeLayout) findViewById(R.id.incoming_call_relative_layoout);
        assignmentIncomingCallImageView = (ImageView) findViewById(R.id.assignment_incoming_call_image_view);
        assignmentTitleIncomingCallTextView = (TextView) findViewById(R.id.assignment_title_incoming_call_text_view);
        assignmentIncomingCallTextView = (TextView) findViewById(R.id.assignment_incoming_call_text_view);
        acceptIncomingCallImageView = (ImageView) findViewById(R.id.accept_incoming_call_image_view);
        declineIncomingCallImageView = (ImageView) findViewById(R.id.decline_incoming_call_image_view);
        rootLinearLayout = (LinearLayout) findViewById(R.id.root_linear_layout);
        callRingingTextView = (TextView) findViewById(R.id.call_ringing_text_view);
        tagsImageView = (ImageView) findViewById(R.id.tag_image_view);
        categoryNameTextView = (TextView) findViewById(R.id.category_name_text_view);

        // Starts with the category text from the intent; onResume may replace it with the resolved
        // path.
        categoryNameTextView.setText(category);
        assignmentTitleTextView.setText(assignmentName);
        Dummy.loadImage(StartCallActivity.this, assignmentImage, assignmentImageView, "", R.drawable.camera_icon);
        assignmentImageView.setBackgroundResource(R.drawable.round_rect);

        mLocalContainer = findViewById(R.id.local_video_view_container);
        mRemoteContainer = findViewById(R.id.remote_video_view_container);
        mCallBtn = findViewById(R.id.btn_call);
        mMuteBtn = findViewById(R.id.btn_mute);
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);
        mVideoOnOfBtn = findViewById(R.id.btn_video_on_off);
        muteVideoRelativeLayout = findViewById(R.id.video_mute_relative_layout);
        closeTextView = findViewById(R.id.close_text_view);

        // The muted-video overlay starts detached from the local container; the video toggle adds
        // it back while local video is muted.
        if(muteVideoRelativeLayout.getParent() != null) {
            mLocalContainer.removeView(muteVideoRelativeLayout);
        }

        acceptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A call can be placed only after refreshRooms has found a peer other than this
                // client. Example: a room list holding only this client's id leaves newUserID
                // empty and shows the wait toast; a second id lets the tap toggle ringing.
                if(!newUserID.isEmpty() && !newUserID.equals(yourIdFromSocket)) {
                    // The same button places and cancels a call: the first tap starts ringing and
                    // sends callUser, and the next tap ends the call and rejoins.
                    isCallRinging = !isCallRinging;
                    setupCallingButton(isCallRinging);
                    if(isCallRinging){
                        try {
                            requestVideoCall(newUserID, yourIdFromSocket, profileEmail, profileName, profileImage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Cancelling tears down the channel and the socket, then reconnects and
                        // fetches a new token so the preview and channel come back.
                        endCall();
                        mCallEnd = true;
                        mSocket.connect();
                        getAgoraToken();
                    }
                } else {
                    Toast.makeText(StartCallActivity.this, "Please wait for someone to join the room!", Toast.LENGTH_SHORT ).show();
                }
            }
        });

        mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hang-up returns to the idle start panel whatever the ringing state was, then
                // rejoins through the token fetch.
                isCallRinging = false;
                setupCallingButton(isCallRinging);

                endCall();
                mCallEnd = true;

                activeCallRelativeLayout.setVisibility(View.GONE);
                incomingCallRelativeLayout.setVisibility(View.GONE);
                startCallRelativeLayout.setVisibility(View.VISIBLE);
                mSocket.connect();
                getAgoraToken();
            }
        });
        mMuteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new flag goes straight to the engine. Example: the first tap sets mMuted to
                // true and mutes local audio; the second unmutes it.
                mMuted = !mMuted;
                mRtcEngine.muteLocalAudioStream(mMuted);
                int res = mMuted? R.drawable.audio_on:R.drawable.audio_off;
                mMuteBtn.setImageResource(res);
            }
        });
        mSwitchCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRtcEngine.switchCamera();
            }
        });
        mVideoOnOfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips mVideo. True mutes local video and adds the overlay to the local
                // container; false unmutes it and removes the overlay.
                mVideo = !mVideo;

                mRtcEngine.muteLocalVideoStream(mVideo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mVideo){
                            mLocalContainer.addView(muteVideoRelativeLayout);
                        } else {
                            mLocalContainer.removeView(muteVideoRelativeLayout);
                        }
                    }
                });
                int res = mVideo? R.drawable.video_on:R.drawable.video_off;
                mVideoOnOfBtn.setImageResource(res);
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideoLink(profileId, assignmentId);
            }
        });

        screenshotImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StartCallActivity.this, "Taking screenshot!", Toast.LENGTH_SHORT).show();
                // Asks the peer's side to capture an image. The message carries the peer id, this
                // client's id, the serialized profile and assignment, and the category text. The
                // Gson strings are parsed back into JSONObjects so they nest as objects, not
                // strings.
                String profString = new Gson().toJson(DataBaseFB.profile);
                String assignString = "";

                // For any other fromWhere, assignString stays empty. Parsing it throws, the catch
                // only logs, and the message is emitted with none of its fields set.
                if(fromWhere.equals("home")){
                    assignString = new Gson().toJson(HomeActivity.selectedAssignment);
                } else if (fromWhere.equals("detail")){
                    assignString = new Gson().toJson(AssignmentDetailActivity.assign);
                }
                JSONObject jsonOBJ = new JSONObject();

                try {
                    JSONObject profileObject = new JSONObject(profString);
                    JSONObject assignObject = new JSONObject(assignString);
                    jsonOBJ.put("id", newUserID);
                    jsonOBJ.put("takePicture", true);
                    jsonOBJ.put("callerId", yourIdFromSocket);
                    jsonOBJ.put("remoteAssign", assignObject);
                    jsonOBJ.put("remoteProf", profileObject);
                    jsonOBJ.put("structPath", category);
                    jsonOBJ.put("homeLocal", "local");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Completion comes back through the receiveFlashInfo listener, which shows a toast
                // when done is true.
                mSocket.emit("sendFlashInfo", jsonOBJ);
            }
        });

        acceptIncomingCallImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptCall();
            }
        });
        declineIncomingCallImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    rejectCall();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tagsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag screen for the same assignment and category; this activity stays
                // on the back stack.
                Intent tagsIntent = new Intent(StartCallActivity.this, TabTagDragActivity.class);
                tagsIntent.putExtra("type", "VIT");
                tagsIntent.putExtra("assignmentId", assignmentId);
                tagsIntent.putExtra("categoryId", categoryId);
                startActivity(tagsIntent);
            }
        });
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish leads to onDestroy, which leaves the channel unless a call already ended,
                // then releases the engine, socket listeners, queue and player.
                finish();
            }
        });
    }

    /**
     * Shares a join link built from the profile id and the assignment id through the system
     * chooser. The subject extra carries the invitation text and the body carries the link.
     */
    private void shareVideoLink(String profileId, String assignmentId){
        String strLink = "https://video-call.example/" + profileId + "/" + assignmentId;

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody =  strLink;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Please join the video call using the following link: ");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share URL"));
    }

    /**
     * Overloads the framework's one-argument permission check. When the given permission is
     * missing, it requests both permissions in one dialog and returns false, and the answer
     * arrives in onRequestPermissionsResult. Because the caller combines the checks with ||, a
     * missing first permission returns before the second is checked.
     */
    private boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only two results, both granted, go on to setupLocalVideo and joinChannel. A shorter
        // array, as from a cancelled dialog, or any denial shows a toast and closes the screen.
        if (requestCode == PERMISSION_REQ_ID) {
            if (grantResults.length < 2 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                    grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showLongToast("Need permissions " + Manifest.permission.RECORD_AUDIO +
                        "/" + Manifest.permission.CAMERA);
                finish();
                return;
            }

            // Here we continue only if all permissions are granted.
            setupLocalVideo();
            joinChannel();
        }
    }

    /**
     * Posts to the UI thread so RTC callbacks can call it directly. Uses the application context
     * so the toast does not depend on the activity.
     */
    private void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs the whole setup in order: create the engine, configure video and audio, attach the
     * preview, join.
     */
    private void initEngineAndJoinChannel() {
        initializeEngine();
        setupVideoConfig();
        setupAudioConfig();
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Creates the engine with the app id from CallProfile and the handler above. Any failure is
     * logged and rethrown unchecked, which stops the activity during onCreate.
     */
    private void initializeEngine() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), CallProfile.AppId, mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoConfig() {
        // Video capturing and rendering only need to be enabled once,
        // at the initialization step.
        mRtcEngine.enableVideo();

        // Encodes 640x360 at 15 fps with the standard bitrate, locked to portrait orientation.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
    }

    /**
     * Uses the live broadcasting profile with the broadcaster role, so this client may send audio
     * and video in the channel. Audio goes to the speakerphone by default and the speaker is
     * switched on.
     */
    private void setupAudioConfig() {
        //  set the channel profile.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);

        // Sets the role of a user
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);

        // Sets the default audio route to the Speakerphone.
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);

        // enable speaker phone in setting
        mRtcEngine.setEnableSpeakerphone(true);

        //  sets the Audio Playback Quality
        mRtcEngine.setPlaybackAudioFrameParameters(4000,1,0,1024);
    }

    /**
     * Each call creates a new renderer surface and adds it to the local container as a media
     * overlay, so callers remove the previous one first (endCall or acceptCall). Uid 0 binds the
     * canvas to the local user, and the preview starts at once.
     */
    private void setupLocalVideo() {
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        mLocalContainer.addView(surface);
        mLocalVideo = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(mLocalVideo);
        mRtcEngine.startPreview();
    }

    /**
     * Uses the token stored by getAgoraToken; an empty token or one equal to the fixed marker
     * string is replaced by null. The channel id is the assignment id. Only when the join call
     * returns 0 is the socket room of the same name joined.
     */
    private void joinChannel() {
        String token = CallProfile.token;
        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }

        ChannelMediaOptions options = new ChannelMediaOptions();
        // The join publishes nothing by itself; requestVideoCall and acceptCall later unmute the
        // local streams.
        options.publishLocalAudio = false;
        options.publishLocalVideo = false;
        // Joins a channel with a token, and specifies the channel name and token
        int res = mRtcEngine.joinChannel(token, CallProfile.channelId, "", 0, options);

        if(res == 0){
            // The room id is the channel id
            mSocket.emit("join room", CallProfile.channelId);
        }
    }

    /**
     * Leaves the channel only while a session is open, then destroys the engine. off() removes
     * every listener that socketOn registered before the socket is disconnected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!mCallEnd) {
            leaveChannel();
        }
        RtcEngine.destroy();
        mSocket.off();
        mSocket.disconnect();
        if (tokenQueue != null) {
            tokenQueue.stop();
        }
        if (mp != null) {
            mp.release();
        }

    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    /**
     * Attaches a fresh preview and joins; the same pair of steps the token response runs.
     */
    private void startCall() {
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Order matters: both renderer views are detached and cleared before leaving, so the next
     * setupLocalVideo and setupRemoteVideo start from empty containers. The socket is disconnected
     * here, and callers reconnect it before re-fetching the token.
     */
    private void endCall() {
        removeFromParent(mLocalVideo);
        mLocalVideo = null;
        removeFromParent(mRemoteVideo);
        mRemoteVideo = null;
        leaveChannel();
        mSocket.disconnect();
    }

    /**
     * Shows or hides the three in-call controls together.
     */
    private void showButtons(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mMuteBtn.setVisibility(visibility);
        mSwitchCameraBtn.setVisibility(visibility);
        mVideoOnOfBtn.setVisibility(visibility);
    }

    /**
     * Detaches a canvas's view and returns the container it was in. Returns null when the canvas
     * is null or its view is not attached. switchView uses the returned container to decide where
     * the view goes next.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    /**
     * Moves a view to the other container. Going from local to remote, it stops being a media
     * overlay; going from remote to local, it becomes one so the small view stays on top. A null
     * canvas or a detached view gives a null parent, and nothing moves.
     */
    private void switchView(VideoCanvas canvas) {
        ViewGroup parent = removeFromParent(canvas);
        if (parent == mLocalContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(false);
            }
            mRemoteContainer.addView(canvas.view);
        } else if (parent == mRemoteContainer) {
            if (canvas.view instanceof SurfaceView) {
                ((SurfaceView) canvas.view).setZOrderMediaOverlay(true);
            }
            mLocalContainer.addView(canvas.view);
        }
    }

    /**
     * Swaps the two views by moving each in turn; with no remote view, only the local view moves.
     */
    public void onLocalContainerClick(View view) {
        switchView(mLocalVideo);
        switchView(mRemoteVideo);
    }

    /**
     * Registers every socket listener once, from initUI. The listeners stay through the disconnect
     * and reconnect around each call until onDestroy calls off(). View changes from them are
     * posted with runOnUiThread.
     */
    private void socketOn(){

        // If error connection
        mSocket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The first argument is cast to Exception and only its message is logged.
                Exception e = (Exception) (objects)[0];
                Log.d(TAG, "SocketStatus: onError: " + e.getMessage());
            }
        });

        // If connect
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                Log.d(TAG, "SocketStatus: onConnect: " + objects);
            }
        });

        // If disconnect
        mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The disconnect reason arrives as the first argument and is cast to String.
                String disconnectStr = (String) objects[0];
                Log.d(TAG, "SocketStatus: onDisconnect: " + disconnectStr);
            }
        });

        mSocket.on("callAccepted", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // callAccepted is only logged; the switch to the active layout comes from the RTC
                // audio stats instead.
                System.out.println("SocketStatus: callAccepted: " + objects[0].toString());
            }
        });

        // Get your id from server
        mSocket.on("yourID", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // Stored for the call button check and for outgoing messages. The people counter
                // drops to 1, this client, until the next refreshRooms.
                yourIdFromSocket = objects[0].toString();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activeNumberPeopleTextView.setText("1");
                    }
                });

                System.out.println("SocketStatus: yourID: " + objects[0].toString());
            }
        });

        // Get user ids in room from server
        mSocket.on("refreshRooms", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The payload maps room names to id arrays under rooms, and this screen reads the
                // array under assignmentId. Example: three ids show 3. A missing key throws and is
                // caught, leaving both the count and newUserID unchanged.
                JSONObject jsonObject = (JSONObject) objects[0];

                try {
                    JSONObject rooms = jsonObject.getJSONObject("rooms");
                    JSONArray roomArray = (JSONArray) rooms.getJSONArray(assignmentId);

                    System.out.println("SocketStatus: refreshRooms: " + roomArray);

                    String numberOfPeople = String.valueOf(roomArray.length());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activeNumberPeopleTextView.setText(numberOfPeople);
                        }
                    });

                    // The last id that is not ours wins. With more than two people, earlier peers
                    // are ignored. If only our id is listed, newUserID is left empty.
                    newUserID = "";
                    for (int i = 0; i < roomArray.length(); i++) {
                        String intId = roomArray.getString(i);
                        if(!intId.equals(yourIdFromSocket)){
                            newUserID = intId;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mSocket.on("hey", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // Local audio is disabled while an incoming call rings; acceptCall and rejectCall
                // turn it back on. If any of the four from fields is missing, the popup is not
                // shown and audio stays disabled.
                mRtcEngine.disableAudio();
                JSONObject jsonObject = (JSONObject) objects[0];
                JSONObject fromObject = null;

                try {
                    fromObject = jsonObject.getJSONObject("from");

                    String email = fromObject.getString("email");
                    String id = fromObject.getString("id");
                    String image = fromObject.getString("image");
                    String name = fromObject.getString("name");

                    receivedCallPopup(email, id, image, name);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("SocketStatus: hey: " + objects[0].toString());
            }
        });

        mSocket.on("receiveFlashInfo", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                JSONObject jsonObject = (JSONObject) objects[0];
                try {
                    // getBoolean throws when done is missing or not a boolean, and the catch only
                    // logs. Only a true value shows the upload toast.
                    Boolean done = jsonObject.getBoolean("done");

                    if(!done.equals(null) && done.equals(true)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(StartCallActivity.this, "Image has uploaded!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("SocketStatus: receiveFlashInfo: "+ jsonObject);
            }
        });

        mSocket.on("reject", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // The peer refused the call: the button returns to its join look, and the panels
                // are left as they are.
                isCallRinging = false;
                setupCallingButton(isCallRinging);
                System.out.println("SocketStatus: reject: "+ objects[0].toString());
            }
        });

        // Registered with no action.
        mSocket.on("receiveHomeOwnerLocation", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
            }
        });

    }

    /**
     * Starts the ringtone, then shows the incoming panel with the caller's email, name and image,
     * passing a placeholder resource to Dummy.loadImage.
     */
    private void receivedCallPopup(String email, String id, String image, String name){
        audioPlayer(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                incomingCallRelativeLayout.setVisibility(View.VISIBLE);
                assignmentTitleIncomingCallTextView.setText(email);
                assignmentIncomingCallTextView.setText(name);
                Dummy.loadImage(StartCallActivity.this, image, assignmentIncomingCallImageView, "", R.drawable.user_placeholder);
            }
        });
    }

    /**
     * Stops the ringtone and re-enables audio. It then sends rejectUser naming newUserID, the peer
     * picked from the room list, not the id carried by the hey event, and returns to the start
     * panel. It is called from a click handler, so its view changes run on the UI thread.
     */
    private void rejectCall() throws JSONException {
        audioPlayer(false);
        mRtcEngine.enableAudio();
        JSONObject jsonOBJ = new JSONObject();
        jsonOBJ.put("userToReject", newUserID);

        mSocket.emit("rejectUser", jsonOBJ);
        incomingCallRelativeLayout.setVisibility(View.GONE);
        startCallRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the ringtone, re-enables audio, swaps in a new local preview surface, unmutes both
     * local streams and shows the active-call panel. No socket message is sent on acceptance.
     */
    private void acceptCall() {
        audioPlayer(false);
        mRtcEngine.enableAudio();

        removeFromParent(mLocalVideo);
        setupLocalVideo();
        mRtcEngine.muteLocalAudioStream(false);
        mRtcEngine.muteLocalVideoStream(false);

        incomingCallRelativeLayout.setVisibility(View.GONE);
        startCallRelativeLayout.setVisibility(View.GONE);
        activeCallRelativeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches a token for the channel named after the assignment, stores it with the channel id,
     * then joins. The request queue is built on the first call and reused after that.
     */
    private void getAgoraToken(){
        if (tokenQueue == null) {
            tokenQueue = Volley.newRequestQueue(this);
        }
        RequestQueue queue = tokenQueue;
        String CallURL = "https://api.backend.example/api/agoraToken?channelName=" + assignmentId;

        JsonObjectRequest agoraTokenReq = new JsonObjectRequest(Request.Method.GET, CallURL,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString yields an empty string when token is missing, and joinChannel then
                // passes null.
                CallProfile.token = response.optString("token");
                CallProfile.channelId = assignmentId;

                // If a permission is missing, the join happens later in onRequestPermissionsResult
                // instead.
                if (!checkSelfPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) ||
                        !checkSelfPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
                    return;
                }
                setupLocalVideo();
                joinChannel();
                // Marks the session open so onDestroy leaves the channel.
                mCallEnd = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and not retried, so the screen stays without a channel.
                Log.d("GetCallToken", "onErrorResponseGetCallToken: " + error.getMessage());
            }
        });
        queue.add(agoraTokenReq);
    }

    /**
     * Sends callUser with the target id and a from object holding this client's id, email, name
     * and image, the same shape the hey listener reads. It then unmutes and enables local audio
     * and video, and sets makingCall so the stats callback switches the layout once the peer's
     * audio flows.
     */
    private void requestVideoCall(String idToCall, String yourID, String email, String name, String image) throws JSONException {
        makingCall = true;
        JSONObject jsonOBJ = new JSONObject();
        JSONObject jsonFromOBJ = new JSONObject();

        jsonFromOBJ.put("id", yourID);
        jsonFromOBJ.put("email", email);
        jsonFromOBJ.put("name", name);
        jsonFromOBJ.put("image", image);

        jsonOBJ.put("userToCall", idToCall);
        jsonOBJ.put("from", jsonFromOBJ);

        mSocket.emit("callUser", jsonOBJ);

        mRtcEngine.muteLocalVideoStream(false);
        mRtcEngine.muteLocalAudioStream(false);
        mRtcEngine.enableLocalAudio(true);
    }

    /**
     * Switches the call button between its ringing look (decline background, Ringing...) and its
     * join look (accept background, Join Call). Padding is 20dp turned into pixels with rounding:
     * at density 2.75, 20 × 2.75 + 0.5 = 55.5, cast to 55 px. Posts to the UI thread because
     * socket and RTC callbacks call it.
     */
    private  void setupCallingButton(Boolean isCallRinging){

        if(isCallRinging.equals(true)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callRingingTextView.setText("Ringing...");
                    acceptImageView.setImageResource(R.drawable.phone_white);
                    acceptImageView.setBackgroundResource(R.drawable.decline_button_lg);

                    final float scale = getResources().getDisplayMetrics().density;
                    int pixels = (int) (20 * scale + 0.5f);

                    acceptImageView.setPadding(pixels, pixels, pixels, pixels);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callRingingTextView.setText("Join Call");
                    acceptImageView.setImageResource(R.drawable.phone_white);
                    acceptImageView.setBackgroundResource(R.drawable.accept_button_lg);

                    final float scale = getResources().getDisplayMetrics().density;
                    int pixels = (int) (20 * scale + 0.5f);

                    acceptImageView.setPadding(pixels, pixels, pixels, pixels);
                }
            });
        }
    }

    /**
     * Creates the ringtone player from a raw resource at full volume and registers this activity
     * for completion, which restarts it.
     */
    public void audioPlayerSetUp(){
        //media player
        mp =  MediaPlayer.create(this, R.raw.phoneringing);
        mp.setVolume(1, 1);
        mp.setOnCompletionListener(this);
    }

    /**
     * true starts or resumes playback. false pauses only when playing, so the position is kept for
     * the next ring.
     */
    public void audioPlayer(Boolean isPlay){
        if(isPlay.equals(true)){
            mp.start();
        } else if(mp.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Writes a bitmap as PNG under DCIM/TestFolder. From Android 10 on, it inserts a MediaStore
     * row with display name, MIME type and relative path and writes to the returned stream.
     * Earlier versions create the folder if needed (one level, via mkdir) and write the name with
     * .png directly. PNG is lossless, so the quality argument has no effect.
     */
    private void saveImage(Bitmap finalBitmap, String image_name) throws IOException {
        OutputStream out;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getApplicationContext().getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.MediaColumns.DISPLAY_NAME, image_name);
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            cv.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/TestFolder");
            out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv));
        } else {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    + File.separator + "TestFolder";
            File myDir = new File(root);
            if (!myDir.exists()){
                myDir.mkdir();
            }
            File file = new File(root, image_name + ".png");
            out = new FileOutputStream(file);
        }
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
    }

    /**
     * Draws the view into an ARGB bitmap of its measured size. A zero measured width or height
     * makes createBitmap throw; the exception is logged and null is returned.
     */
    private Bitmap getScreenShotFromView(View v) {
        Bitmap screenshot = null;
        try {
            screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            v.draw(canvas);
        } catch (Exception e) {
            Log.e("GFG", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    /**
     * The finished player is released and a new one is created and started, so the ringtone
     * repeats until audioPlayer(false) pauses it; a paused player raises no completion.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //Replay mediaPlayer when end
        if (mediaPlayer != null) {
            mediaPlayer.release();
            audioPlayerSetUp();
            audioPlayer(true);
        }
    }

    /**
     * Uses the laid-out width and height and the RGB_565 format, which has no alpha. The
     * background drawable, or white when there is none, is painted first so transparent areas get
     * filled, and the view draws over it.
     */
    public Bitmap takeScreenshot(View v1) {
        Bitmap b = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        Drawable bgDrawable =v1.getBackground();

        if (bgDrawable!=null){
            bgDrawable.draw(c);
        }else{
            c.drawColor(Color.WHITE);
        }
        v1.draw(c);

        return b;
    }

    /**
     * Sets one visibility on every listed control and label. It does not touch the three call
     * panels or the controls handled by showButtons.
     */
    private void hideEverythingOnScreen(Boolean willHide){
        if(willHide.equals(true)){
            assignmentTitleTextView.setVisibility(View.GONE);
            activeNumberPeopleTextView.setVisibility(View.GONE);
            assignmentImageView.setVisibility(View.GONE);
            shareImageView.setVisibility(View.GONE);
            acceptImageView.setVisibility(View.GONE);
            screenshotImageView.setVisibility(View.GONE);
            assignmentIncomingCallImageView.setVisibility(View.GONE);
            assignmentTitleIncomingCallTextView.setVisibility(View.GONE);
            assignmentIncomingCallTextView.setVisibility(View.GONE);
            acceptIncomingCallImageView.setVisibility(View.GONE);
            declineIncomingCallImageView.setVisibility(View.GONE);
            callRingingTextView.setVisibility(View.GONE);
            tagsImageView.setVisibility(View.GONE);
            categoryNameTextView.setVisibility(View.GONE);
            muteVideoRelativeLayout.setVisibility(View.GONE);
            closeTextView.setVisibility(View.GONE);
        } else {
            assignmentTitleTextView.setVisibility(View.VISIBLE);
            activeNumberPeopleTextView.setVisibility(View.VISIBLE);
            assignmentImageView.setVisibility(View.VISIBLE);
            shareImageView.setVisibility(View.VISIBLE);
            acceptImageView.setVisibility(View.VISIBLE);
            screenshotImageView.setVisibility(View.VISIBLE);
            assignmentIncomingCallImageView.setVisibility(View.VISIBLE);
            assignmentTitleIncomingCallTextView.setVisibility(View.VISIBLE);
            assignmentIncomingCallTextView.setVisibility(View.VISIBLE);
            acceptIncomingCallImageView.setVisibility(View.VISIBLE);
            declineIncomingCallImageView.setVisibility(View.VISIBLE);
            callRingingTextView.setVisibility(View.VISIBLE);
            tagsImageView.setVisibility(View.VISIBLE);
            categoryNameTextView.setVisibility(View.VISIBLE);
            muteVideoRelativeLayout.setVisibility(View.VISIBLE);
            closeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserts the bitmap into the shared image collection under the given title and parses the
     * returned URI string.
     */
    public Uri getImageUri(Bitmap inImage, String imageName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(this.getApplicationContext().getContentResolver(), inImage, imageName, null);
        return Uri.parse(path);
    }
}
