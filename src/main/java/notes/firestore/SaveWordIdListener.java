package notes.firestore;

import android.content.Context;

import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import logging.Logger;
import notes.NoteRequests;

public class SaveWordIdListener implements OnSuccessListener<DocumentReference> {
    public final int mode;
    public final Context context;
    public final String key;
    public final String value;

    public SaveWordIdListener(int mode, Context context, String key, String data) {
        this.mode = mode;
        this.context = context;
        this.key = key;
        this.value = data;
    }

    @Override
    public void onSuccess(DocumentReference documentReference) {
        Logger.log("DocumentSnapshot written with ID: " + documentReference.getId());

        // Only mode 1 inserts a note, named after the generated document id. Other modes just log
        // the id.
        if (mode == 1) {
            String name = documentReference.getId();
            NoteRequests.insertNote(context, key, value, name, VocaUtils.getCurrentUserId(), 0);
        }
    }
}
