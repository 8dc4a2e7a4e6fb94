package work.cancel;

import androidx.work.impl.WorkDatabase;

import workmanager.WorkTaskContext;
import workmodel.WorkSpecStoreImpl;

/**
 * Cancels every work item with the given name, plus the work that depends on each one. All the
 * state changes commit in one transaction.
 */
public class CancelWorkByNameRunnable extends CancelWorkRunnable {
    public final WorkTaskContext context;
    public final String name;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.workDatabase;
        workDatabase.beginTransaction();
        try {
            for (String workSpecId : ((WorkSpecStoreImpl) workDatabase.workSpecDao())
                    .getIdsByName(name)) {
                cancelWorkChain(context, workSpecId);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Rescheduling happens only after the commit, even when no work has this name.
        cleanupWork(context);
    }

    public CancelWorkByNameRunnable(WorkTaskContext context, String name) {
        this.context = context;
        this.name = name;
    }
}
