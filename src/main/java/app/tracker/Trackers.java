/*
 * Holds four fields filled either with WorkManager constraint trackers for battery charging,
 * network state, storage and battery level, all sharing one application context and executor, or,
 * by the no-argument constructor, with three object pools and a solver-variable array.
 */
package app.tracker;

import android.content.Context;

import static androidx.work.impl.constraints.trackers.NetworkStateTrackerKt.NetworkStateTracker;

import androidx.constraintlayout.solver.SolverVariable;
import androidx.work.impl.constraints.trackers.BatteryChargingTracker;
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.StorageNotLowTracker;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import pool.SimplePool;

public class Trackers {

    public static Trackers instance;

    public Object batteryTracker;
    public Object networkTracker;
    public Object storageTracker;
    public Object batteryNotLowTracker;

    public Trackers(Context context, TaskExecutor taskExecutor) {
        Context appContext = context.getApplicationContext();
        batteryTracker = new BatteryChargingTracker(appContext, taskExecutor);
        networkTracker = NetworkStateTracker(appContext, taskExecutor);
        storageTracker = new StorageNotLowTracker(appContext, taskExecutor);
        batteryNotLowTracker = new BatteryNotLowTracker(appContext, taskExecutor);
    }

    /**
     * Fields hold pools and solver variables here instead of trackers; they are typed Object so both
     * constructors fit.
     */
    public Trackers() {
        batteryTracker = new SimplePool<>(256);
        networkTracker = new SimplePool<>(256);
        storageTracker = new SimplePool<>(256);
        // The array starts with 32 null slots.
        batteryNotLowTracker = new SolverVariable[32];
    }

    /**
     * Synchronized lazy creation: only the first caller's context and executor are used, later
     * arguments are ignored, and the no-argument constructor never sets this instance.
     */
    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if(instance == null) {
            instance = new Trackers(context, taskExecutor);
        }
        return instance;
    }
}
