/*
 * Checks DefaultTaskExecutor's two paths: work given to its static executor runs off the main
 * thread, and postToMainThread runs its task on the main looper. The first half crosses threads,
 * so it is synchronised with a latch; the second half stays on the main thread and is flushed by
 * idling Robolectric's looper.
 */
package app.executor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultTaskExecutorTest {

    @Test
    public void diskWorkRunsInTheBackgroundAndPostsRunOnTheMainThread() throws Exception {
        DefaultTaskExecutor executor = DefaultTaskExecutor.getInstance();
        // The flag starts true, so assertFalse only passes if the background task actually wrote
        // false.
        AtomicBoolean onMain = new AtomicBoolean(true);
        CountDownLatch done = new CountDownLatch(1);
        DefaultTaskExecutor.executor.execute(() -> {
            onMain.set(executor.isMainThread());
            done.countDown();
        });
        // Waiting with a timeout makes a task that never runs fail the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(onMain.get());

        AtomicBoolean posted = new AtomicBoolean();
        executor.postToMainThread(() -> posted.set(executor.isMainThread()));
        // The posted runnable sits on the paused main looper until this idle call runs it.
        shadowOf(getMainLooper()).idle();
        assertTrue(posted.get());
    }
}
