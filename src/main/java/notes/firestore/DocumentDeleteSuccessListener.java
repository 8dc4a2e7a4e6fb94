/*
 * Success callback for Firestore deletes that only logs a fixed message; the Void result carries
 * nothing.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

public class DocumentDeleteSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully deleted!");
    }
}
