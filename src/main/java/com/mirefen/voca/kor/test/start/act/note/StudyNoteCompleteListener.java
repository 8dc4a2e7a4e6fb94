/*
 * Handles the read of the study-session document when a note is chosen for study. If the document
 * exists, its studied-note list goes into the shared holder, and the deletion of the current words
 * to study is chained before loading. If it is missing, loading starts directly and the holder is
 * left unchanged.
 */
package com.mirefen.voca.kor.test.start.act.note;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.note.NoteEntry;
import app.study.FirestoreUtils;
import study.StudySession;
import logging.Logger;

import java.util.ArrayList;

public class StudyNoteCompleteListener implements OnCompleteListener<DocumentSnapshot> {
    public final SelectNote.NoteAdapter parent;
    public final ArrayList[] studiedNotes;
    public final WriteBatch batch;
    public final NoteEntry note;

    public StudyNoteCompleteListener(SelectNote.NoteAdapter parent, ArrayList[] studiedNotes, WriteBatch batch, NoteEntry note) {
        this.parent = parent;
        this.studiedNotes = studiedNotes;
        this.batch = batch;
        this.note = note;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            if (document.exists()) {
                Logger.log("document:" + document.toString());

                StudySession studySession =document.toObject(StudySession.class);
                // Slot 0 of the array is the holder shared with the later listeners, which read
                // and extend it.
                studiedNotes[0] = studySession.getNotesStudied();

                // Remove the current words to study before the note's words are loaded
                SelectNote selectNote = parent.outer;
                // The reference is stored on the activity first, so the field and the query below
                // point at the same collection.
                selectNote.wordsToStudyRef = FirestoreUtils.userCollection(selectNote.firestore.collection("users"), "wordsToStudy");
                parent.outer.wordsToStudyRef.get().addOnSuccessListener(new DeleteWordsListener(parent, batch, note, studiedNotes));
            } else {
                Logger.log("No such document");

                SelectNote.NoteAdapter.loadNoteWords(parent, batch, note, studiedNotes);
            }
        } else {
            // On a failed read only the error is logged; no listener is chained, so this path
            // never commits the batch.
            Logger.logError("get failed with ", task.getException());
        }
    }
}
