package work.cancel;

import androidx.work.impl.WorkDatabase;

import workmanager.WorkTaskContext;
import workmodel.WorkSpecStoreImpl;

/**
 * Cancels all work carrying the tag, plus the work that depends on it, in one transaction.
 */
public class CancelWorkByTagRunnable extends CancelWorkRunnable {
    public final boolean rescheduleWork;
    public final WorkTaskContext context;
    public final String tag;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.workDatabase;
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : ((WorkSpecStoreImpl) workDatabase.workSpecDao())
                    .getIdsByTag(tag)) {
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

    public CancelWorkByTagRunnable(WorkTaskContext context, String tag, boolean rescheduleWork) {
        this.context = context;
        this.tag = tag;
        this.rescheduleWork = rescheduleWork;
    }
}
