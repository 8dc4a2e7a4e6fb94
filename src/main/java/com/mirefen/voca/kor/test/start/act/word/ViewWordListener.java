/*
 * Click handler that forwards its adapter, row layout and note word, all fixed at construction, to
 * WordsInNote.openWordView, which opens the word; it keeps no state of its own.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.view.View;
import android.widget.LinearLayout;

import app.note2.NoteWord;

/**
 * "View" in a note word's More popup: opens the word in WordView.
 */
public class ViewWordListener implements View.OnClickListener {
    public final WordsInNote.WordListAdapter adapter;
    /**
     * The word's list row, handed on as is.
     */
    public final LinearLayout item;
    public final NoteWord word;

    public ViewWordListener(WordsInNote.WordListAdapter adapter, LinearLayout item, NoteWord word) {
        this.adapter = adapter;
        this.item = item;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        WordsInNote.openWordView(adapter, item, word);
    }
}
