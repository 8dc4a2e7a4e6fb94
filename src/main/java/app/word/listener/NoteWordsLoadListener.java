/*
 * Handles a successful Firestore query for a note's words and loads them into WordsInNote. Each
 * document becomes a NoteWord carrying its document id, and the word count is written back to the
 * note through NoteRequests. The words are then sorted with OrderComparator and appended to both
 * wordItems and mItemArray before the list view is refreshed.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.audio.OrderComparator;
import app.note.NoteEntry;
import app.note2.NoteWord;
import app.util.Pair;
import logging.Logger;
import notes.NoteRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteWordsLoadListener implements OnSuccessListener {

    public final WordsInNote note;

    public NoteWordsLoadListener(WordsInNote note) {
        this.note = note;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot wordSnapshots = (QuerySnapshot) o;

        Logger.log("onSuccess");

        // An empty result returns before the count update, so the note's stored word count is not
        // changed to zero.
        if (wordSnapshots.size() == 0) {
            return;
        }

        List<NoteWord> words = new ArrayList<>();
        for (DocumentSnapshot snapshot : wordSnapshots) {
            NoteWord noteWord = snapshot.toObject(NoteWord.class);
            noteWord.setId(snapshot.getId());
            words.add(noteWord);
        }

        // Store the current word count on the note
        if (words.size() != 0) {
            Logger.log("updateNoteWords");
            NoteEntry noteEntry = new NoteEntry();
            noteEntry.setUserId(note.userId);
            noteEntry.setNoteId(note.noteId);
            noteEntry.setWords(words.size());
            NoteRequests.updateNote(note.context, "words", noteEntry);
        }
        Collections.sort(words, new OrderComparator());

        // Pair keys come from lastSyncTime, which rises by one per word and carries over between
        // loads; starting at 5 with three words uses 5, 6 and 7 and leaves 8.
        for (int i = 0; i < words.size(); ++i) {
            note.wordItems.add(words.get(i));
            note.mItemArray.add(new Pair(note.lastSyncTime, words.get(i)));
            note.lastSyncTime++;
        }

        note.noteListView.getAdapter().notifyDataSetChanged();
    }
}
