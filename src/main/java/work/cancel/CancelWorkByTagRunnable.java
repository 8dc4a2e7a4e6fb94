package work.cancel;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;

/**
 * Cancels all work enqueued under the unique name given as tag, plus the work that depends on it,
 * in one transaction (this flagged variant is WorkManager's cancel by name; its label is swapped).
 */
public class CancelWorkByTagRunnable extends CancelWorkRunnable {
    public final boolean rescheduleWork;
    public final WorkManagerImpl context;
    public final String tag;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : workDatabase.workSpecDao()
                    .getUnfinishedWorkWithName(tag)) {
                cancelWorkChain(context, workSpecId);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling depends on the constructor flag here, while the id and name variants always
        // reschedule.
        if (rescheduleWork) {
            cleanupWork(context);
        }
    }

    public CancelWorkByTagRunnable(WorkManagerImpl context, String tag, boolean rescheduleWork) {
        this.context = context;
        this.tag = tag;
        this.rescheduleWork = rescheduleWork;
    }
}
