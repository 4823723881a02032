/*
 * Broadcast receiver that asks the app controller singleton to start a sync whenever it receives
 * any intent, ignoring the intent's action and extras.
 */
package com.alrador.uscope.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrador.uscope.AppController;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    public static ConnectionChangeReceiver instance;

    public ConnectionChangeReceiver() {
        super();

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppController.getInstance().startSync();
    }
}
