/*
 * Static helpers that read the currently active network from ConnectivityManager and classify it.
 * Each query fetches fresh NetworkInfo, so a result reflects only the moment of the call.
 * isConnectionFast holds the one speed rule, and isConnectedFast and getConnectionState both defer
 * to it.
 */
package com.alrador.uscope.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Static checks of the active network. "Fast" means Wi-Fi or a 3G-or-better mobile network.
 */
public class Connectivity {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so every caller
        // sees null.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    /**
     * Text stored with each log entry, e.g. "WIFI", "MOBILE LTE" or "offline".
     */
    public static String getConnectionState(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "offline";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only mobile entries carry a subtype and a speed word, e.g. "MOBILE LTE fast" or
            // "MOBILE EDGE slow"; other types give just the type name, such as "WIFI".
            return info.getTypeName() + " " + info.getSubtypeName() + (isConnectionFast(info.getType(), info.getSubtype()) ? " fast" : " slow");
        }
        return info.getTypeName();
    }

    public static boolean isConnectionFast(int type, int subType) {
        // Wired and Wi-Fi connections count as fast whatever the subtype is.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // A deny-list: any mobile subtype not named below, including ones added after this
            // list, counts as fast.
            switch (subType) {
                // 2G and unknown
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return false;
                default:
                    return true;
            }
        }
        // Any other type, such as Bluetooth or VPN, is treated as slow.
        return false;
    }
}
