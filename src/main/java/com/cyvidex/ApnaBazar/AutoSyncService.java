/*
 * Runs a repeating data download inside a foreground service. onStartCommand reads the interval,
 * shows the ongoing notification and posts syncTask on a main-looper Handler. syncTask downloads
 * on a new thread, then back on the handler it updates the notification and posts itself again.
 * The running flag, cleared in onDestroy, stops a download that finishes after the service has
 * ended from rescheduling.
 */
package com.cyvidex.ApnaBazar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.cyvidex.ApnaBazar.ui.myadapter.GoogleDriveDownloader;

/**
 * Foreground service that ToolsActivity starts ("inputExtra" = notification text, "AST" = minutes)
 * and stops. Every AST minutes it downloads the company data again the way SplashDownloading does
 * (Drive, or the server when MYBFA "ServerType" is not "Drive") and shows the outcome in its
 * notification. The next run is scheduled when the previous download has finished.
 */
public class AutoSyncService extends Service {
    public static final String CHANNEL_ID = "AutoSyncServiceChannel";
    /**
     * Created once on the main looper and reused across repeated start commands, so
     * removeCallbacks can find the pending task.
     */
    Handler handler;
    long interval;
    boolean running;
    String input;

    /**
     * The task reposts itself only after a download completes, so the wait between runs is counted
     * from the end of the previous download.
     */
    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                public void run() {
                    final GoogleDriveDownloader GD = new GoogleDriveDownloader(AutoSyncService.this);
                    SharedPreferences mSharedPreferences = getSharedPreferences("MYBFA", MODE_PRIVATE);
                    String ServerType = mSharedPreferences.getString("ServerType", "Drive");
                    GD.CardID = mSharedPreferences.getString("C1", "0");
                    if (ServerType.equals("Drive")) {
                        GD.DownLoadData();
                    } else {
                        GD.DownLoadServerData();
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            if (running) {
                                // The download's errorstr replaces the "Sync every" text in the
                                // notification.
                                ShowNotification(GD.errorstr);
                                handler.postDelayed(syncTask, interval);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        input = intent.getStringExtra("inputExtra");
        int minutes = 5;
        try {
            // A missing, blank or non-numeric AST keeps the 5-minute default, and values below 1
            // become 1. For example, "10" gives 10 * 60 * 1000 = 600000 ms.
            minutes = Math.max(1, Integer.parseInt(intent.getStringExtra("AST").trim()));
        } catch (Exception e) {
        }
        interval = minutes * 60 * 1000L;
        // Notification channels exist only from Android O; older versions build with CHANNEL_ID
        // and no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "Auto Sync Service", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(serviceChannel);
        }
        // Notification id 1 is also used by ShowNotification, so each update replaces this
        // notification instead of adding one.
        startForeground(1, BuildNotification("Sync every " + minutes + " min."));
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        running = true;
        // Removing any pending run first means a repeated start restarts the wait with the new
        // interval instead of queuing a second timer.
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, interval);
        // A restart by the system gets the same extras again.
        return START_REDELIVER_INTENT;
    }

    private Notification BuildNotification(String text) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(input)
                .setContentText(text)
                .setSmallIcon(R.drawable.icon)
                .build();
    }

    private void ShowNotification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(1, BuildNotification(text));
    }

    @Override
    public void onDestroy() {
        // Clearing running stops an in-flight download from rescheduling after the service has
        // stopped.
        running = false;
        if (handler != null) {
            handler.removeCallbacks(syncTask);
        }
        super.onDestroy();
    }
}
