/*
 * Cancels one work item, identified by its UUID string, together with the work that depends on it,
 * in a single transaction. Once the transaction ends, it asks the schedulers to schedule pending
 * work again.
 */
package work.cancel;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

import androidx.work.impl.WorkManagerImpl;

public class CancelWorkByIdRunnable extends CancelWorkRunnable {
    public final WorkManagerImpl context;
    public final UUID uuid;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
            cancelWorkChain(context, uuid.toString());
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Skipped when cancelWorkChain throws, because the exception leaves execute right after
        // endTransaction rolls back.
        reschedulePendingWorkers(context);
    }

    public CancelWorkByIdRunnable(WorkManagerImpl context, UUID uuid) {
        this.context = context;
        this.uuid = uuid;
    }
}
