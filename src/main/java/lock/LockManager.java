package lock;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.mirefen.voca.kor.test.start.act.lock.LockWorker;
import com.mirefen.voca.kor.test.start.act.lock.ScreenService;

import work.cancel.CancelAllWorkRunnable;
import work.cancel.CancelWorkByTagRunnable;

import g5.l_2;

import logging.Logger;

import m1.f_2;
import m1.j_2;

import q3.b_2;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class LockManager {

    /**
     * Cancels all scheduled work, stops ScreenService and clears every notification this app has
     * posted.
     */
    public static void stopLock(final Context context) {
        Logger.log("cancelWorkManager");

        // cancel all work on the background executor
        j_2 workManager = j_2.j(context);
        ((b_2) workManager.d).a.execute(new CancelAllWorkRunnable(workManager));

        Intent broadcastIntent = new Intent(context, ScreenService.class);
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only the target component of the intent matters to stopService.
        context.stopService(broadcastIntent);

        NotificationManager mNotificationManager;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    public static void startLock(final Context context) {
        Logger.log("setWorkManager");
        // LOCK_ON defaults to true, so the lock starts when the preference was never set.
        Boolean lock_on = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("LOCK_ON", true);

        // work manager
        if (lock_on) {

            l_2 lockWorkRequest = (l_2) new l_2.a_2(
                    LockWorker.class, 30L, TimeUnit.SECONDS
            ).a();

            // cancel the previous work of this name, then enqueue the request under it
            j_2 workManager = j_2.j(context);
            ((b_2) workManager.d).a.execute(new CancelWorkByTagRunnable(
                    workManager,
                    "SAMPLE_voca-kor-test-start", true));

            // The name must match the one cancelled just above, or the earlier work is left
            // running.
            new f_2(
                    j_2.j(context),
                    "SAMPLE_voca-kor-test-start",
                    2,
                    Collections.singletonList(
                            lockWorkRequest),
                    null)
                    .j();
        }
    }
}
