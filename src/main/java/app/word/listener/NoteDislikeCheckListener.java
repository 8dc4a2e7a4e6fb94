/*
 * Single-value Realtime Database listener that marks a note as disliked. When the value read
 * exists, it sets the note's likeState to 2 and refreshes the like and dislike buttons through
 * ButtonStateUpdater. A missing value leaves the state and the buttons untouched.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import logging.Logger;
import ui.ButtonStateUpdater;

public class NoteDislikeCheckListener implements ValueEventListener {
    public final WordsInNote note;

    public NoteDislikeCheckListener(WordsInNote note) {
        this.note = note;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() != null) {
            note.likeState = 2;
            ButtonStateUpdater.update(note.activity2, 2, note.likeButton, note.dislikeButton);
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Logger.log("onCancelled:" + databaseError);
    }

}
