// Stand-in for Agora RTC SDK 3.x io.agora.rtc.models.ChannelMediaOptions (no media engine here).
package io.agora.rtc.models;

public class ChannelMediaOptions {
    public boolean publishLocalAudio = true;
    public boolean publishLocalVideo = true;
}
