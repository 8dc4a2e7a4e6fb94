/*
 * Success callback for a document write that only logs a confirmation; the constructor argument is
 * accepted but never stored.
 */
package notes.firestore;

import com.google.android.gms.tasks.OnSuccessListener;
import logging.Logger;

public class WriteSuccessListener implements OnSuccessListener<Void> {
    public WriteSuccessListener(CopyWordToNoteListener copyWordToNoteListener) {
    }

    @Override
    public void onSuccess(Void aVoid) {
        Logger.log("DocumentSnapshot successfully written!");
    }
}
