/*
 * Uncaught-exception handler bound to one activity. On a crash it schedules a one-shot alarm that
 * reopens the starting screen in a fresh task with a crash flag, then finishes the activity and
 * ends the process. The restart relies on the alarm firing after the process has gone, so the
 * alarm must be set before System.exit.
 */
package com.alrador.uscope.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alrador.uscope.activities.StartingScreenActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        Intent currentIntent = new Intent(activity,
                StartingScreenActivity.class);
        // The crash extra tells the starting screen that it was launched after a crash.
        currentIntent.putExtra("crash", true);
        currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent intent = PendingIntent.getActivity(activity, 0,
                currentIntent, PendingIntent.FLAG_ONE_SHOT);

        // Relaunch the starting screen shortly after the process exits
        AlarmManager mgr = (AlarmManager) activity.getSystemService(
                Context.ALARM_SERVICE);
        // RTC does not wake the device, so on a sleeping device the restart waits until the device
        // wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300, intent);
        activity.finish();

        // Ends the process here, so this handler never returns to the crashing thread.
        System.exit(666);

    }

}
