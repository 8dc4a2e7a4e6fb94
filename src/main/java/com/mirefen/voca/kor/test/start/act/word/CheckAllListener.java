package com.mirefen.voca.kor.test.start.act.word;

import android.widget.CompoundButton;

import app.note2.CheckableNoteWord;
import app.util.Pair;

/**
 * The edit screen's check-all box: checks or unchecks every word, redraws the rows and updates
 * the Remove button.
 */
public class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    public final WordsInNoteEdit activity;

    public CheckAllListener(WordsInNoteEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        for (int index = 0; index < activity.items.size(); index++) {
            Pair<Long, Object> pair = activity.items.get(index);
            ((CheckableNoteWord) pair.second).setChecked(isChecked);
        }
        activity.adapter.notifyDataSetChanged();
        WordsInNoteEdit.refreshCheckState(activity);
    }
}
