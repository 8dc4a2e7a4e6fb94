package com.mirefen.voca.kor.test.start.act.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

/**
 * Receives the screen-off broadcast that ScreenService registers it for and opens LockWord in a
 * new task, clearing any activities above an existing instance; other actions are ignored.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("onReceive");
        String strAction = intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
           Intent iLockIntent = new Intent(context, LockWord.class);
           iLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (Intent.FLAG_ACTIVITY_CLEAR_TOP));
           context.startActivity(iLockIntent);
        }
    }

}
