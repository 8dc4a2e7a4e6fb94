package app.tracker;

import android.content.Context;

import l3.f_2;
import l3.j_2;

import app.executor.TaskExecutor;

/**
 * Process-wide holder: getInstance builds it once, so context and executor passed on later calls
 * are ignored.
 */
public class Trackers {

    public static Trackers instance;

    public Object batteryTracker;
    public Object networkTracker;
    public Object storageTracker;
    public Object systemTracker;

    public Trackers(Context context, TaskExecutor taskExecutor) {
        Context appContext = context.getApplicationContext();
        batteryTracker = new BatteryTracker(appContext, taskExecutor);
        networkTracker = new NetworkTracker(appContext, taskExecutor);
        storageTracker = new StorageTracker(appContext, taskExecutor);
        systemTracker = new SystemTracker(appContext, taskExecutor);
    }

    /**
     * Fields hold f_2 and j_2 objects here instead of trackers; they are typed Object so both
     * constructors fit.
     */
    public Trackers() {
        batteryTracker = new f_2<>(256, 0);
        networkTracker = new f_2<>(256, 0);
        storageTracker = new f_2<>(256, 0);
        systemTracker = new j_2[32];
    }

    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if(instance == null) {
            instance = new Trackers(context, taskExecutor);
        }
        return instance;
    }
}
