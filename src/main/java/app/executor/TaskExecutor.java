/*
 * Declares an abstract contract that mixes main-thread checks and posting, task execution,
 * certificate verification for a hostname, view lookup, progress state and WorkManager request
 * queuing; enqueueRequest funnels a single request into the list-based enqueueRequests, so
 * subclasses implement only the batch form.
 */
package app.executor;

import android.view.View;

import androidx.work.Operation;
import androidx.work.WorkRequest;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class TaskExecutor
{
    public TaskExecutor(int i)
    {
    }

    // Wraps the single request in a list.
    public Operation enqueueRequest(WorkRequest workRequest)
    {
        return enqueueRequests(Collections.singletonList(workRequest));
    }

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);

    public abstract void executeTask(Runnable runnable);

    public abstract List<Certificate> verifyCertificates(List<Certificate> certificates, String hostname) throws SSLPeerUnverifiedException;

    /**
     * Has no effect unless a subclass overrides it.
     */
    public void setIntervalMillis(long millis)
    {
    }

    public abstract boolean isInProgress();

    public abstract View findViewById(int id);

    public abstract Operation enqueueRequests(List<? extends WorkRequest> requests);
}
