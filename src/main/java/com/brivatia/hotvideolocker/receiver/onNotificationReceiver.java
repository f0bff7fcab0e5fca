/*
 * Decides on each broadcast whether to post a reminder notification that opens MainActivity.
 * Nothing happens while the is_service_running preference equals 1. Otherwise the receiver looks
 * at the most recent running task, and the result picks the key passed to showNotification. Only
 * key "1" posts anything.
 */
package com.brivatia.hotvideolocker.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brivatia.hotvideolocker.R;
import com.brivatia.hotvideolocker.videovault.MainActivity;

import java.util.List;

import unnamed.PrefUtils;

public class onNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any stored value other than 1 lets the check go on.
        if(PrefUtils.getInt(context,"is_service_running")!=1) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> alltasks = activityManager.getRunningTasks(1);
            // The list may be empty (newer platforms list only the caller's own tasks).
            ActivityManager.RunningTaskInfo aTask = alltasks.isEmpty() ? null : alltasks.get(0);
            if (aTask != null)
                Log.d("current task :", "CURRENT Activity ::" + aTask.topActivity.getClass().getSimpleName());
            // If the top task belongs to this fixed package name, the key is "", and
            // showNotification returns without posting. Any other package, or no task at all,
            // takes the else branch with key "1".
            if (aTask != null && aTask.topActivity.getPackageName().equalsIgnoreCase("com.amazing.secreateapplock")) {

                Log.e("notification", "i got notifcation");
                showNotification(context, "Secret Applock", "Try With New Theme", "", "");
            } else {
                showNotification(context, "Secret Applock", "Try With New Theme", "", "1");
                Log.e("notification", "i got notifcation");
            }
        }
    }

    private static void showNotification(Context context, String title, String body, String uri, String key) {
        if(key.equals("1")) {
            Log.e("notification","true");
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity instance already in the task and
            // removes the activities above it, instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);



            notification.setSmallIcon(R.drawable.icon_notification);
            notification.setContentTitle(context.getResources().getString(R.string.app_name));
            notification.setContentText(body);


            // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the same PendingIntent
            // and replace its intent data.
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(intent);

            Notification n = notification.build();
            // Auto-cancel removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            // The fixed id 3584 means a repeat broadcast replaces the earlier notification instead
            // of adding a second one.
            nm.notify(3584, n);
        }
    }

}
