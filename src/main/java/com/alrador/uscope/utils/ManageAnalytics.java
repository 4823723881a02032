/*
 * Logs an event to the Firebase Analytics instance held by AppController. The tag's enum name
 * serves both as the event name and as the single bundle key carrying the information string.
 */
package com.alrador.uscope.utils;

import android.os.Bundle;

import com.alrador.uscope.AppController;

public class ManageAnalytics {

    public static ManageAnalytics shared = new ManageAnalytics();

    public void logEvent (AnalyticsTags tag, String information){
        Bundle bundle = new Bundle();
        bundle.putString(tag.name(), information);
        AppController.getFirebaseAnalytics().logEvent(tag.name(), bundle);
    }
}
