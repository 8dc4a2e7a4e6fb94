/*
 * Receives the current words-to-study query result and queues a delete for each returned document
 * in the shared write batch. It then passes the same batch, note and studied-notes holder to
 * SelectNote.NoteAdapter.loadNoteWords to continue. Nothing is committed here.
 */
package com.mirefen.voca.kor.test.start.act.note;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.note2.NoteWord;
import app.study.FirestoreUtils;
import app.note.NoteEntry;

import java.util.ArrayList;

public class DeleteWordsListener implements OnSuccessListener<QuerySnapshot> {
    public final SelectNote.NoteAdapter parent;
    public final WriteBatch batch;
    public final NoteEntry note;
    public final ArrayList[] studiedNotes;

    public DeleteWordsListener(SelectNote.NoteAdapter parent, WriteBatch batch, NoteEntry note, ArrayList[] studiedNotes) {
        this.parent = parent;
        this.batch = batch;
        this.note = note;
        this.studiedNotes = studiedNotes;
    }

    @Override
    public void onSuccess(QuerySnapshot value) {
        if (value.size() != 0) {
            for (DocumentSnapshot document : value) {
                NoteWord noteWord = document.toObject(NoteWord.class);
                noteWord.setId(document.getId());

                // The deletes are only queued, so nothing is removed until a later step commits
                // this batch.
                DocumentReference wordReference = FirestoreUtils.userCollection(parent.outer.firestore.collection("users"),"wordsToStudy").document(noteWord.getId());
                batch.delete(wordReference);
            }
        }

        // This is called even for an empty result, so the chain continues when there is nothing to
        // remove.
        SelectNote.NoteAdapter.loadNoteWords(parent, batch, note, studiedNotes);
    }
}
