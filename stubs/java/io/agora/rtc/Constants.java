// Stand-in for Agora RTC SDK 3.x io.agora.rtc.Constants (no media engine here).
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
