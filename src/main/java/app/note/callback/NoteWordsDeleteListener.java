/*
 * Takes the word documents found for one note and queues a delete for each at notes/{current
 * user}/{note id}/{word id} in the shared batch, then commits it. With words, the commit completes
 * into NotesBatchCompleteListener; without them, into EmptyBatchCompleteListener. Both reload the
 * notes, and both get this object to read its public fields.
 */
package app.note.callback;

import note.NoteData;
import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

public class NoteWordsDeleteListener implements OnSuccessListener<QuerySnapshot> {

    public final WordNotes notes;
    public final NoteData note;
    public final WriteBatch batch;

    public NoteWordsDeleteListener(WordNotes notes, NoteData note, WriteBatch batch) {
        this.notes = notes;
        this.note = note;
        this.batch = batch;
    }

    @Override
    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
        if (queryDocumentSnapshots.size() != 0) {
            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                NoteWord word = documentSnapshot.toObject(NoteWord.class);
                // The ID is taken from the snapshot because the delete path below is built from
                // it.
                word.setId(documentSnapshot.getId());
                DocumentReference noteRef = notes.db.collection("notes").document(VocaUtils.getCurrentUserId()).
                        collection(note.getId()).document(word.getId());
                batch.delete(noteRef);
            }

            Task<Void> commitTask = batch.commit();
            commitTask.addOnCompleteListener(new NotesBatchCompleteListener(this));
        } else {
            // The batch is still committed when no words were found, so whatever it already holds
            // is written and the notes are reloaded.
            Task<Void> commitTask = batch.commit();
            commitTask.addOnCompleteListener(new EmptyBatchCompleteListener(this));
        }
    }
}
