package com.mirefen.voca.kor.test.start.act.lock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.settings.Settings;

import logging.Logger;
import androidx.core.app.NotificationCompat;

/**
 * Holds the ScreenReceiver registration for as long as it lives. SCREEN_OFF reaches only receivers
 * registered at runtime, not ones declared in the manifest.
 */
public class ScreenService extends Service {

    public ScreenReceiver screenReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.log("onStartCommand");

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The notification is on unless LOCK_NOTI_ON was set to false. From API 26 LockWorker starts
        // this service in the foreground, which must show it at once, so there it is always on.
        if (pref.getBoolean("LOCK_NOTI_ON", true) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initNotification();
        }

        // Registers once per service instance, for intents without an action and for the null
        // intent of a sticky restart.
        if (intent == null || intent.getAction() == null) {
            if (screenReceiver == null) {
                screenReceiver = new ScreenReceiver();
                IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                registerReceiver(screenReceiver, screenFilter);
            }
        }

        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    // Initialise Notification builder
    private void initNotification() {
        Logger.log("initNotification");
        // This channel id must match the one created below, or the notification has no channel on
        // API 26+.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Channel_BLAB_voca-jap-test-start");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentText(getString(R.string.lock_service_desc));
        mBuilder.setContentTitle(getString(R.string.lock_service));
        mBuilder.setOngoing(true);
        // A zero time together with showWhen false keeps a timestamp off the ongoing notification.
        mBuilder.setWhen(0L);
        mBuilder.setShowWhen(false);

       // Now Intent to be opened on Notification's tap
        Intent intent = new Intent(this, Settings.class)
                .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK +
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                );

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // for version above or equal to O, we need a channel to post notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Lock Screen";
            // Creating a channel that already exists is allowed. Its importance stays as first
            // created.
            NotificationChannel chan = new NotificationChannel("Channel_BLAB_voca-jap-test-start", channelName, NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(chan);
        }

        // start the foreground service
        startForeground(60503, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("onDestroy");

        // Unregisters only what was registered, since unregistering an unknown receiver throws.
        if (screenReceiver != null) unregisterReceiver(screenReceiver);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // App has been cleared out of the Recent Apps list
        super.onTaskRemoved(rootIntent);
    }

}
