/*
 * Lazily creates one shared task executor that forwards main-thread checks, main-thread posting
 * and disk-IO work to an androidx default executor held in its delegate field; the static Executor
 * routes each Runnable to that delegate's disk-IO work through the shared instance.
 */
package app.executor;

import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

public class DefaultTaskExecutor extends TaskExecutor {
    public static volatile DefaultTaskExecutor instance;

    public static final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().delegate.executeOnDiskIO(command);
        }
    };

    public TaskExecutor delegate = new androidx.arch.core.executor.DefaultTaskExecutor();

    public DefaultTaskExecutor() {
        super();
    }

    /**
     * The unlocked volatile read is the fast path; the recheck under the lock stops two racing
     * first callers from each creating an instance.
     */
    public static DefaultTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (DefaultTaskExecutor.class) {
            if (instance == null) {
                instance = new DefaultTaskExecutor();
            }
        }
        return instance;
    }

    // All work is forwarded to the delegate executor.
    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
