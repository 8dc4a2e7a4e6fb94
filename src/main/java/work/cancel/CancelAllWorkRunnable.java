package work.cancel;

import androidx.work.impl.WorkDatabase;

import workmanager.WorkTaskContext;
import workmodel.PreferenceEntry;
import workmodel.PreferenceStoreImpl;
import workmodel.WorkSpecStoreImpl;

/**
 * Cancels every stored work item and records the time of the cancel-all.
 */
public class CancelAllWorkRunnable extends CancelWorkRunnable {
    public final WorkTaskContext context;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.workDatabase;
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : ((WorkSpecStoreImpl) workDatabase.workSpecDao())
                    .getAllIds()) {
                cancelWorkChain(context, workSpecId);
            }
            ((PreferenceStoreImpl) context.workDatabase.preferenceDao())
                    .insertPreference(new PreferenceEntry("last_cancel_all_time_ms",
                            System.currentTimeMillis()));
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }

    public CancelAllWorkRunnable(WorkTaskContext context) {
        this.context = context;
    }
}
