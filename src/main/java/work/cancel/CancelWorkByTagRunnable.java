package work.cancel;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;

/**
 * Cancels every work item carrying the tag, plus the work that depends on each one. All the
 * state changes commit in one transaction.
 */
public class CancelWorkByTagRunnable extends CancelWorkRunnable {
    public final WorkManagerImpl context;
    public final String tag;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : workDatabase.workSpecDao()
                    .getUnfinishedWorkWithTag(tag)) {
                cancelWorkChain(context, workSpecId);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling happens only after the commit, even when no work has this tag.
        reschedulePendingWorkers(context);
    }

    public CancelWorkByTagRunnable(WorkManagerImpl context, String tag) {
        this.context = context;
        this.tag = tag;
    }
}
