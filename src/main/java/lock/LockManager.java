/*
 * Starts and stops the lock feature's background work. startLock reads the LOCK_ON preference and,
 * when it is on, replaces the named periodic WorkManager job that runs LockWorker. stopLock
 * cancels every WorkManager job, stops ScreenService and clears the app's notifications. Both
 * methods are static, take any Context and go through the WorkManagerImpl instance for that
 * context.
 */
package lock;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.mirefen.voca.kor.test.start.act.lock.LockWorker;
import com.mirefen.voca.kor.test.start.act.lock.ScreenService;

import work.cancel.CancelAllWorkRunnable;
import work.cancel.CancelWorkByNameRunnable;

import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import logging.Logger;

import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;


import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class LockManager {

    public static void stopLock(final Context context) {
        Logger.log("cancelWorkManager");

        // cancel all work on the background executor
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        // The cancellation is only posted to WorkManager's task thread, so work may still be
        // cancelling when this method returns.
        workManager.getWorkTaskExecutor().executeOnTaskThread(new CancelAllWorkRunnable(workManager));

        Intent serviceIntent = new Intent(context, ScreenService.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.stopService(serviceIntent);

        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears every notification the app has posted, not only ones tied to the lock.
        mNotificationManager.cancelAll();
    }

    public static void startLock(final Context context) {
        Logger.log("setWorkManager");
        // A missing preference counts as on, so the job is scheduled until LOCK_ON is stored as
        // false.
        Boolean lock_on = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("LOCK_ON", true);

        // work manager
        if (lock_on) {

            PeriodicWorkRequest lockWorkRequest = new PeriodicWorkRequest.Builder(
                    LockWorker.class, 30L, TimeUnit.SECONDS
            ).build();

            // cancel the previous work of this name, then enqueue the request under it
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
            workManager.getWorkTaskExecutor().executeOnTaskThread(new CancelWorkByNameRunnable(
                    workManager,
                    "SAMPLE_voca-kor-test-start", true));

            // The request is enqueued as unique work under the same name. With KEEP, an unfinished
            // job of that name would be kept, so the cancel for that name is queued on the task
            // thread first.
            new WorkContinuationImpl(
                    WorkManagerImpl.getInstance(context),
                    "SAMPLE_voca-kor-test-start",
                    ExistingWorkPolicy.KEEP,
                    Collections.singletonList(
                            lockWorkRequest),
                    null)
                    .enqueue();
        }
    }
}
