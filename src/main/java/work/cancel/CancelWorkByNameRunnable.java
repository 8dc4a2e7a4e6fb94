package work.cancel;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.WorkManagerImpl;

/**
 * Cancels all work enqueued under the unique name, plus the work that depends on it, in one
 * transaction.
 */
public class CancelWorkByNameRunnable extends CancelWorkRunnable {
    public final boolean rescheduleWork;
    public final WorkManagerImpl context;
    public final String name;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : workDatabase.workSpecDao()
                    .getUnfinishedWorkWithName(name)) {
                cancelWorkChain(context, workSpecId);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling depends on the constructor flag here, while the id and tag variants always
        // reschedule.
        if (rescheduleWork) {
            reschedulePendingWorkers(context);
        }
    }

    public CancelWorkByNameRunnable(WorkManagerImpl context, String name, boolean rescheduleWork) {
        this.context = context;
        this.name = name;
        this.rescheduleWork = rescheduleWork;
    }
}
