/*
 * Success callback for a delete task that only logs a confirmation and ignores the Void result.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;
import logging.Logger;

public class DeleteSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully deleted!");
    }
}
