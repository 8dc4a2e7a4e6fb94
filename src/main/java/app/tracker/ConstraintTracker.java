/*
 * Base for trackers that hold one current value of type T and tell registered WorkManager
 * constraint listeners when it changes. Subclasses supply getState, startTracking and
 * stopTracking; setState and removeListener share one lock over the state and the listener set,
 * and tracking stops once the last listener is removed.
 */
package app.tracker;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class ConstraintTracker<T>
{

    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");
    public final Context appContext;
    public final TaskExecutor taskExecutor;

    public final Object lock = new Object();
    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<ConstraintListener<T>>();

    public T state;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor)
    {
        // Stores the application context instead of the one passed in, which may be shorter-lived.
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public abstract T getState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public void setState(final T newState) {
        synchronized (lock) {
            // Equal values, including two nulls, end here without notifying anyone.
            if (Objects.equals(state, newState)) {
                return;
            }
            state = newState;
            // The copy fixes who is notified, so listeners added or removed before the task runs
            // do not change this round.
            final List<ConstraintListener<T>> listenersList = new ArrayList<>(listeners);
            // Listeners are notified on the executor with the state current at run time
            taskExecutor.getMainThreadExecutor().execute(new Runnable() {
                @Override public void run() {
                    for (ConstraintListener<T> listener : listenersList) {
                        listener.onConstraintChanged(state);
                    }
                }
            });
        }
    }

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }
}
