/*
 * Base class for work-cancellation tasks. Subclasses implement execute, and run wraps it so the
 * shared OperationImpl is marked SUCCESS on a normal return, or FAILURE carrying the thrown
 * exception. cancelWorkChain marks a work item, and breadth-first every item depending on it, as
 * CANCELLED unless it already SUCCEEDED or FAILED. It then stops the root item in the processor
 * and cancels it with each scheduler. reschedulePendingWorkers passes the configuration, database
 * and schedulers to Schedulers.schedule.
 */
package work.cancel;

import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

public abstract class CancelWorkRunnable implements Runnable {
    public final OperationImpl operation = new OperationImpl();

    public void cancelWorkChain(
            WorkManagerImpl context,
            String workSpecId) {

        WorkDatabase workDatabase = context.getWorkDatabase();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();
        LinkedList<String> idsToProcess = new LinkedList<String>();
        idsToProcess.add(workSpecId);
        // Suppose A has dependent B and B has dependent C. The queue goes from A to B to C to
        // empty, and each one is set to CANCELLED unless finished. An id reachable by several
        // paths is visited once per path.
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            // Items that are running, enqueued or blocked are cancelled, terminal results are
            // kept, and an already cancelled item is simply set again.
            if (state != WorkInfo.State.SUCCEEDED &&
                    state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            idsToProcess.addAll(dependencyDao.getDependentWorkIds(id));
        }

        // Only the root id is stopped in the processor and cancelled in the schedulers; dependents
        // are only marked in the database.
        Processor processor = context.getProcessor();
        // Under the processor's lock: marks the id cancelled, removes its runner (foreground or
        // enqueued), interrupts it and stops the foreground service when a foreground one ended.
        processor.stopAndCancelWork(workSpecId, WorkInfo.STOP_REASON_CANCELLED_BY_APP);

        for (Scheduler scheduler: context.getSchedulers()) {
            scheduler.cancel(workSpecId);
        }
    }

    public void reschedulePendingWorkers(WorkManagerImpl context) {
        Schedulers.schedule(context.getConfiguration(),
                context.getWorkDatabase(),
                context.getSchedulers());
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
            operation.markState(Operation.SUCCESS);
        } catch (Throwable exception) {
            operation.markState(new Operation.State.FAILURE(exception));
        }
    }
}
