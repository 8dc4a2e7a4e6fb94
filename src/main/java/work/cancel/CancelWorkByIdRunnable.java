package work.cancel;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

import workmanager.WorkTaskContext;

/**
 * Cancels one work item and everything that depends on it in a single transaction, then
 * reschedules.
 */
public class CancelWorkByIdRunnable extends CancelWorkRunnable {
    public final WorkTaskContext context;
    public final UUID uuid;

    @Override
    public void execute() {
        WorkDatabase workDatabase = context.workDatabase;
        workDatabase.beginTransaction();
        try {
            cancelWorkChain(context, uuid.toString());
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Runs after the transaction ends, so rescheduling sees the committed cancelled states.
        cleanupWork(context);
    }

    public CancelWorkByIdRunnable(WorkTaskContext context, UUID uuid) {
        this.context = context;
        this.uuid = uuid;
    }
}
