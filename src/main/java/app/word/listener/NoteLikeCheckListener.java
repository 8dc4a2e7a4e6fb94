/*
 * First step of a two-step read of the current user's reaction to a note. A stored like sets
 * likeState to 1 and updates the buttons. Otherwise it reads the note's "dislikes" entry for the
 * same user and hands the result to NoteDislikeCheckListener.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.preference.ui.VocaUtils;
import logging.Logger;
import ui.ButtonStateUpdater;

public class NoteLikeCheckListener implements ValueEventListener {
    public final WordsInNote note;

    public NoteLikeCheckListener(WordsInNote note) {
        this.note = note;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() != null) {
            note.likeState = 1;
            ButtonStateUpdater.update(note.activity2, 1, note.likeButton, note.dislikeButton);
        } else {
            // Reached only when no like is stored, so the dislike lookup runs second and a stored
            // like always wins over a dislike.
            FirebaseDatabase.getInstance().getReference().child("data").child("notes")
                    .child(note.noteInfo.getNoteId()).child("dislikes").child(VocaUtils.getCurrentUserId())
                    .addListenerForSingleValueEvent(new NoteDislikeCheckListener(note));
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }

}
