/*
 * Runs CancelWorkByNameRunnable and CancelAllWorkRunnable directly against a test WorkManager and
 * checks the WorkInfo states they leave. setUp installs that WorkManager with a
 * SynchronousExecutor before each test. getInstance then returns it, so enqueued requests and
 * their states can be read back at once through blocking futures.
 */
package work.cancel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CancelWorkRunnableTest {

    /**
     * Succeeds at once; the tests need only a worker class to name in their requests.
     */
    public static class IdleWorker extends Worker {
        public IdleWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public Result doWork() {
            return Result.success();
        }
    }

    /**
     * Unique name under which the first test enqueues its periodic work and then cancels it by
     * that name.
     */
    private static final String NAME = "SAMPLE_voca-kor-test-start";
    private WorkManagerImpl workManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The test WorkManager replaces the process instance, so the getInstance call below
        // returns it.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        workManager = WorkManagerImpl.getInstance(context);
    }

    private WorkInfo.State uniqueWorkState() throws Exception {
        // get() blocks on the future. Index 0 is safe because NAME is enqueued once before each
        // read.
        return workManager.getWorkInfosForUniqueWork(NAME).get().get(0).getState();
    }

    @Test
    public void lockManagersRunnableCancelsTheUniqueWork() throws Exception {
        // 15 minutes is the shortest period WorkManager accepts; KEEP would leave existing work of
        // the same name in place.
        workManager.enqueueUniquePeriodicWork(NAME, ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(IdleWorker.class, 15, TimeUnit.MINUTES).build());
        assertEquals(WorkInfo.State.ENQUEUED, uniqueWorkState());

        // run() is called on the test thread, so the cancellation is done before the state is
        // read.
        new CancelWorkByNameRunnable(workManager, NAME, true).run();

        assertEquals(WorkInfo.State.CANCELLED, uniqueWorkState());
    }

    @Test
    public void cancelAllCancelsEveryWorkAndStoresTheTime() throws Exception {
        // The one-hour delay keeps the request waiting, so it is still there to cancel.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(IdleWorker.class)
                .setInitialDelay(1, TimeUnit.HOURS).build();
        workManager.enqueue(request);

        new CancelAllWorkRunnable(workManager).run();

        assertEquals(WorkInfo.State.CANCELLED,
                workManager.getWorkInfoById(request.getId()).get().getState());
        // A positive time shows that cancelling everything was recorded.
        assertTrue(workManager.getLastCancelAllTimeMillis().get() > 0);
    }
}
