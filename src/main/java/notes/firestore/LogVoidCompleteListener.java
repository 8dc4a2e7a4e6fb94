package notes.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;
import logging.Logger;

/**
 * Logs the failure of a Void task (null when it succeeded); the constructor argument is not kept.
 */
public class LogVoidCompleteListener implements OnCompleteListener<Void> {
    public LogVoidCompleteListener(OnSuccessListener<QuerySnapshot> callback) {
    }

    @Override
    public void onComplete(Task<Void> task) {
        Logger.log("task.getException():" + task.getException());
    }
}
