/*
 * A WorkManager worker that starts ScreenService. From API 26 it uses startForegroundService, and
 * on older versions plain startService. It reports success after asking for the start, whatever
 * happens to the service later.
 */
package com.mirefen.voca.kor.test.start.act.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;

public class LockWorker extends Worker {

    public Context context;

    public LockWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("doWork");

        Intent intent = new Intent(this.context, ScreenService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.context.startForegroundService(intent);
        } else {
            // startForegroundService() method is required for APIs >= 26.
            // For lower APIs, we need to call startService()
            this.context.startService(intent);
        }

        return ListenableWorker.Result.success();
    }

    @Override
    public void onStopped() {
        Logger.log("onStopped");
    }

}
