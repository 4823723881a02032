package com.alrador.uscope.models.videocall;

/**
 * The video call in progress: the call engine's app id, and the token and channel (the assignment
 * id) of the call to join.
 */
public class CallProfile {
    /**
     * Project id handed to the call engine when it is created. The tree names no id, so this one is
     * the app's own name.
     */
    public static String AppId = "uscope";
    public static String token;
    public static String channelId;
}
