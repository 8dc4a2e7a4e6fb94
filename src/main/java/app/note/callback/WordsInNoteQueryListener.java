/*
 * Clears a note's entries from the current user's wordsInNote collection before the note itself
 * goes. Each returned document gets a delete queued in the shared batch, and the commit then
 * completes into BatchCommitListener, which reads this object's public notes and note fields. With
 * no matching documents nothing is committed and the note is deleted at once.
 */
package app.note.callback;

import logging.Logger;
import note.NoteData;
import app.note2.NoteWord;
import app.study.FirestoreUtils;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

public class WordsInNoteQueryListener implements OnSuccessListener<QuerySnapshot> {

    public final WordNotes notes;
    public final WriteBatch batch;
    public final NoteData note;

    public WordsInNoteQueryListener(WordNotes notes, WriteBatch batch, NoteData note) {
        this.notes = notes;
        this.batch = batch;
        this.note = note;
    }

    @Override
    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
        if (queryDocumentSnapshots.size() != 0) {
            Logger.log("WORDS_IN_NOTE noteId whereEqualTo documentSnapshots.size() != 0");
            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                NoteWord noteWord = documentSnapshot.toObject(NoteWord.class);
                // The document ID from the snapshot names the wordsInNote document to delete.
                noteWord.setId(documentSnapshot.getId());
                Logger.log("document.getId(): " + documentSnapshot.getId());
                DocumentReference noteRef = FirestoreUtils.userCollection(notes.db.collection("users"),"wordsInNote")
                        .document(noteWord.getId());
                batch.delete(noteRef);
            }

            Task<Void> commitTask = batch.commit();
            commitTask.addOnCompleteListener(new BatchCommitListener(this));

        } else {
            Logger.log("WORDS_IN_NOTE noteId whereEqualTo documentSnapshots.size() == 0");
            // No words means no batch is needed, so the note is deleted directly.
            WordNotes.deleteNote(notes, note);
        }
    }
}
