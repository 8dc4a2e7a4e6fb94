/*
 * Receives the chosen note's words. When there are any, it queues a set for each into the
 * words-to-study collection in the shared batch, records the note as the one being studied,
 * commits the batch and hands off to NavigateSearchListener. An empty result only shows a
 * snackbar, so nothing is written or committed.
 */
package com.mirefen.voca.kor.test.start.act.note;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.note.NoteEntry;
import app.note2.NoteWord;
import app.study.FirestoreUtils;
import app.preference.ui.VocaUtils;
import study.StudySession;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StudyNoteSuccessListener implements  OnSuccessListener<QuerySnapshot> {
    public final  SelectNote.NoteAdapter parent;
    public final WriteBatch batch;
    public final ArrayList[] studiedNotes;
    public final NoteEntry note;
    public StudyNoteSuccessListener(SelectNote.NoteAdapter parent, WriteBatch batch, ArrayList[] studiedNotes, NoteEntry note) {
        this.parent = parent;
        this.batch = batch;
        this.studiedNotes = studiedNotes;
        this.note = note;
    }
    @Override
    public void onSuccess(QuerySnapshot value) {
        Logger.log("onSuccess");
        if (value.size() != 0) {
            List<NoteWord> noteWords = new ArrayList<NoteWord>();
            for (DocumentSnapshot document : value) {
                NoteWord noteWord = document.toObject(NoteWord.class);
                noteWord.setId(document.getId());

                DocumentReference wordReference = FirestoreUtils.userCollection(parent.outer.firestore.collection("users"),"wordsToStudy").document(noteWord.getId());
                // set replaces any existing document with that id, storing the word under its
                // note-word document id.
                batch.set(wordReference, noteWord);
            }


            DocumentReference studySessionReference = parent.outer.firestore.collection("users").document(VocaUtils.getCurrentUserId());
            // A non-empty list takes the update path in the batch. An empty list takes the else
            // branch, which writes a whole new session document with set.
            if (studiedNotes[0].size() > 0) {
                // Add this note to the studied notes, without duplicates
                studiedNotes[0].add(note.getNoteId());
                // The TreeSet drops the duplicate and sorts the ids. For example, with ["n2","n1"]
                // and note n1, the written list becomes ["n1","n2"].
                Set<String> hs = new TreeSet<String>(studiedNotes[0]);
                ArrayList<String> newArrayList = new ArrayList<String>(hs);
                batch.update(studySessionReference, "noteToStudyId", note.getNoteId());
                batch.update(studySessionReference,"noteToStudyTitle",note.getTitle());
                batch.update(studySessionReference,"notesStudied",newArrayList);
            } else {
                studiedNotes[0] = new ArrayList();
                studiedNotes[0].add(note.getNoteId());
                StudySession studySession =new StudySession();
                studySession.setNotesStudied(studiedNotes[0]);
                studySession.setNoteToStudyId(note.getNoteId());
                studySession.setNoteToStudyTitle(note.getTitle());
                // This write is issued on its own, outside the batch, so it completes
                // independently of the commit below.
                parent.outer.firestore.collection("users").document(VocaUtils.getCurrentUserId()).set(studySession)
                    .addOnSuccessListener(new WriteSuccessListener(this))
                    .addOnFailureListener(new WriteFailureListener(this));
            }


            // Navigation waits for the commit to complete, whatever its outcome.
            batch.commit().addOnCompleteListener(new NavigateSearchListener(this));
        } else {
            Snackbar.make(parent.outer.activity.getWindow().getDecorView().getRootView(), parent.outer.getString(R.string.note_no_words), Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }
    }
}
