/*
 * On a query result, builds a Note from each returned document and queues a set of it in the
 * caller's batch, then commits that batch once. The batch comes from the caller and is shared
 * state, so anything the caller already queued commits together with these writes. An empty result
 * queues nothing and never commits the batch.
 */
package notes.firestore;

import app.note2.Note;
import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import note.NoteData;

/**
 * Copies every document of the query into notes/current user/note id, keeping each source document
 * id, all in one batch.
 */
public class CopyNotesBatchListener implements OnSuccessListener<QuerySnapshot> {
    public final FirebaseFirestore firestore;
    public final NoteData noteData;
    public final WriteBatch batch;

    public CopyNotesBatchListener(FirebaseFirestore firestore, NoteData noteData, WriteBatch batch) {
        this.firestore = firestore;

        this.noteData = noteData;
        this.batch = batch;
    }

    @Override
    public void onSuccess(QuerySnapshot snapshots) {
        if (snapshots.size() != 0) {
            for (DocumentSnapshot document : snapshots) {
                NoteWord noteWord = document.toObject(NoteWord.class);
                // The id is taken from the snapshot, and the target document reuses it, so copying
                // the same source twice overwrites the same targets instead of adding new ones.
                noteWord.setId(document.getId());

                DocumentReference noteRef = firestore.collection("notes").document(VocaUtils.getCurrentUserId()).collection(noteData.getId()).document(noteWord.getId());

                // A fresh Note receives only these six fields, so other data on the source
                // document is not carried over.
                Note note = new Note();
                note.setJson(noteWord.getJson());
                note.setNoteId(noteWord.getNoteId());
                note.setOrder(noteWord.getOrder());
                note.setTimestamp(noteWord.getTimestamp());
                note.setWord(noteWord.getWord());
                note.setWordId(noteWord.getWordId());

                batch.set(noteRef, note);
            }

            // The commit starts only after every set is queued, and its outcome is only logged, so
            // the caller learns nothing of a failed commit.
            batch.commit().addOnCompleteListener(new LogResultListener(this));
        }
    }
}
