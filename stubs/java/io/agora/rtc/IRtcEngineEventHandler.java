// Stand-in for Agora RTC SDK 3.x io.agora.rtc.IRtcEngineEventHandler (no media engine here).
package io.agora.rtc;

/** Engine events; every callback does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {
    /**
     * Agora's stats classes carry many more fields; here LocalAudioStats has none and each of the
     * others keeps a single field.
     */
    public static class LocalAudioStats {
    }

    public static class LocalVideoStats {
        public int captureFrameRate;
    }

    public static class RemoteAudioStats {
        public int totalActiveTime;
    }

    public static class RemoteVideoStats {
        public int totalActiveTime;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }

    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
