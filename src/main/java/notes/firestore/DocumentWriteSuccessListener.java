/*
 * Success callback for Firestore writes that logs one fixed message and ignores its Void result.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

/// Firestore Firebase Success listeners.
public class DocumentWriteSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully written!");
    }
}
