/*
 * Handles a successful Firestore query for the note-editing screen and logs how long the load took
 * since startTime. An empty result hides the loading layout and shows the word-list-end snackbar.
 * Otherwise each document becomes an unchecked CheckableNoteWord, the words are sorted with
 * OrderComparator and appended to the screen's items, and then the adapter is refreshed and the
 * loading layout hidden.
 */
package app.word.listener;

import android.view.View;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.WordsInNoteEdit;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.audio.OrderComparator;
import app.note2.CheckableNoteWord;
import app.util.Pair;
import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordListLoadListener implements OnSuccessListener {

    public final WordsInNoteEdit edit;
    public final long startTime;

    public WordListLoadListener(WordsInNoteEdit edit, long startTime) {
        this.edit = edit;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot wordSnapshots = (QuerySnapshot) o;
        long currentTime = System.currentTimeMillis();
        // The elapsed time is logged in seconds; for example, a startTime of 1000 and a current
        // time of 3500 ms logs 2.5.
        Logger.log("loadWordList process:" + ((currentTime - startTime) / 1000.0));

        if (wordSnapshots.size() == 0) {
            edit.loadingLayout.setVisibility(View.GONE);
            Snackbar.make(edit.activity.getWindow().getDecorView().getRootView(), edit.getString(R.string.word_list_end), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
            return;
        }

        List<CheckableNoteWord> wordItems = new ArrayList<>();

        for (DocumentSnapshot snapshot : wordSnapshots) {
            CheckableNoteWord noteWord = snapshot.toObject(CheckableNoteWord.class);
            noteWord.setId(snapshot.getId());
            // Every loaded word starts unchecked, whatever the stored document holds.
            noteWord.setChecked(false);
            wordItems.add(noteWord);
        }

        Collections.sort(wordItems, new OrderComparator());

        // Each pair's key is the word's index in this sorted batch, from 0 up to the batch size
        // minus one.
        for (int i = 0; i < wordItems.size(); i++) {
            edit.items.add(new Pair((long) i, wordItems.get(i)));
        }
        edit.adapter.notifyDataSetChanged();
        edit.loadingLayout.setVisibility(View.GONE);
    }
}
