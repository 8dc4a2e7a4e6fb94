/*
 * Success callback for note writes that logs one fixed message and ignores its Void result.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;

import logging.Logger;

public class NoteWriteSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully written!");
    }
}
