package notes.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import logging.Logger;

/**
 * Logs the failure of a Void task (null when it succeeded); the constructor argument is not kept.
 */
public class LogResultListener implements OnCompleteListener<Void> {
    public LogResultListener(CopyNotesBatchListener copyNotesBatchListener) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        Logger.log("task.getException():" + task.getException());
    }
}
