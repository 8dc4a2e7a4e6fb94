/*
 * Checks that ConstraintTracker notifies its listeners on the main thread only when its state
 * changes, and calls stopTracking once its last listener is removed. The tracker is an anonymous
 * subclass whose hooks do nothing except record the stop. It is given a task executor built on a
 * SynchronousExecutor, so any delivery posted to the main thread stays queued until the main
 * looper is idled.
 */
package app.tracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintTrackerTest {

    @Test
    public void listenersHearEachNewStateOnTheMainThread() {
        // A one-element array lets the anonymous subclass report the stop back to the test.
        boolean[] stopped = {false};
        ConstraintTracker<Boolean> tracker = new ConstraintTracker<Boolean>(
                RuntimeEnvironment.getApplication(), new WorkManagerTaskExecutor(new SynchronousExecutor())) {
            // The initial state is false, so the first setState(true) is a real change.
            @Override public Boolean getState() { return false; }
            @Override public void startTracking() { }
            @Override public void stopTracking() { stopped[0] = true; }
        };
        List<Boolean> heard = new ArrayList<>();
        ConstraintListener<Boolean> listener = heard::add;
        // The listener goes straight into the tracker's listeners collection, so no startTracking
        // or initial-state hook is involved in registering it.
        tracker.listeners.add(listener);

        tracker.setState(true);
        // The repeated true is not a change, and the assertion below expects it to produce no
        // second notification.
        tracker.setState(true);
        // Deliveries are posted to the main looper, so nothing reaches the list until it is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(true), heard);

        // Removing the only listener leaves the collection empty, and the test expects that to
        // trigger stopTracking.
        tracker.removeListener(listener);
        assertTrue(stopped[0]);
    }
}
