package work.cancel;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;

/**
 * Cancels every work item carrying the tag given as name, plus the work that depends on each one
 * (WorkManager's cancel by tag; its label is swapped). All the state changes commit in one transaction.
 */
public class CancelWorkByNameRunnable extends CancelWorkRunnable {
    public final WorkManagerImpl context;
    public final String name;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : workDatabase.workSpecDao()
                    .getUnfinishedWorkWithTag(name)) {
                cancelWorkChain(context, workSpecId);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling happens only after the commit, even when no work has this name.
        cleanupWork(context);
    }

    public CancelWorkByNameRunnable(WorkManagerImpl context, String name) {
        this.context = context;
        this.name = name;
    }
}
