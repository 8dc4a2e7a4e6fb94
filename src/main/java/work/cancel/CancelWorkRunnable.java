package work.cancel;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;

import workcore.WorkLogger;
import workcore.WorkResult;
import workmanager.OperationTracker;
import workmanager.WorkProcessor;
import workmanager.WorkRunner;
import workmanager.WorkScheduler;
import workmanager.WorkSchedulers;
import workmanager.WorkTaskContext;
import workmodel.DependencyStore;
import workmodel.DependencyStoreImpl;
import workmodel.WorkSpecStore;
import workmodel.WorkSpecStoreImpl;

/**
 * Base class for the cancel operations. run() stores the outcome in operation instead of throwing.
 */
public abstract class CancelWorkRunnable implements Runnable {
    public final OperationTracker operation = new OperationTracker();

    public void cancelWorkChain(
            WorkTaskContext context,
            String workSpecId) {

        WorkDatabase workDatabase = context.workDatabase;
        WorkSpecStore workSpecDao = workDatabase.workSpecDao();
        DependencyStore dependencyDao = workDatabase.dependencyDao();
        LinkedList<String> idsToProcess = new LinkedList<String>();
        idsToProcess.add(workSpecId);
        boolean enqueuedWork = false;
        // Breadth-first walk over the dependents, starting from workSpecId. Every dependent
        // reached is processed the same way.
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkSpecStoreImpl workSpecs = (WorkSpecStoreImpl) workSpecDao;
            androidx.work.d_2 state = workSpecs.getState(id);
            // Work in the SUCCEEDED or FAILED state keeps it, and every other state becomes
            // CANCELLED. Dependents are queued either way.
            if (state != androidx.work.d_2.SUCCEEDED &&
                    state != androidx.work.d_2.FAILED) {
                workSpecs.setState(androidx.work.d_2.CANCELLED, id);
            }
            idsToProcess.addAll(((DependencyStoreImpl) dependencyDao).getDependentIds(id));
        }

        // Only the starting id is interrupted and sent to the schedulers. Dependents only have
        // their stored state changed.
        WorkProcessor processor = context.processor;
        // Holding processor.lock makes the cancelled mark, the runner removal and the interrupt a
        // single step for other code that takes the lock.
        synchronized (processor.lock) {
            WorkLogger.get()
                    .debug(WorkProcessor.TAG,
                            String.format("Processor cancelling %s", workSpecId));
            processor.cancelledIds.add(workSpecId);
            // Interrupt the work runner.
            WorkRunner runner = processor.enqueuedWorks.remove(workSpecId);
            enqueuedWork = runner != null;
            if (runner == null) {
                runner = processor.foregroundWorks.remove(workSpecId);
            }
            WorkProcessor.interruptWork(workSpecId, runner);
            if (enqueuedWork) {
                processor.stopForegroundService();
            }
        }

        for (WorkScheduler scheduler: context.schedulers) {
            scheduler.cancel(workSpecId);
        }
    }

    public void cleanupWork(WorkTaskContext context) {
        WorkSchedulers.reschedule(context.configuration,
                context.workDatabase,
                context.schedulers);
    }

    public abstract void execute();

    @Override
    public void run() {
        // Any Throwable, including Errors, is caught and recorded as a failure state.
        try {
            execute();
            operation.setState(WorkResult.SUCCESS);
        } catch (Throwable exception) {
            operation.setState(new WorkResult.State.Failure(exception));
        }
    }
}
