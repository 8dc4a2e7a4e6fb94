/*
 * Cancels every unfinished work item, and the work that depends on each one, inside a single
 * WorkDatabase transaction. In the same transaction it records the current time under the
 * "last_cancel_all_time_ms" preference. Unlike the id variant, it does not call
 * reschedulePendingWorkers afterwards.
 */
package work.cancel;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.Preference;

public class CancelAllWorkRunnable extends CancelWorkRunnable {
    public final WorkManagerImpl context;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : workDatabase.workSpecDao()
                    .getAllUnfinishedWork()) {
                cancelWorkChain(context, workSpecId);
            }
            // This is written before setTransactionSuccessful, so the timestamp commits or rolls
            // back together with the cancellations.
            context.getWorkDatabase().preferenceDao()
                    .insertPreference(new Preference("last_cancel_all_time_ms",
                            System.currentTimeMillis()));
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }

    public CancelAllWorkRunnable(WorkManagerImpl context) {
        this.context = context;
    }
}
