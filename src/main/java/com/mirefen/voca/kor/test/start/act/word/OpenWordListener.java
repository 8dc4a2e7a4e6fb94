/*
 * Click handler that hands its adapter, row layout and searched word, all fixed at construction,
 * to SearchedAdapter.openWordView, which does the opening; it holds no other state.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.view.View;
import android.widget.LinearLayout;

import app.note2.SearchedWord;

/**
 * "View" in a searched word's More popup: opens the word in WordView.
 */
public class OpenWordListener implements View.OnClickListener {
    public final WordsSearched.SearchedAdapter adapter;
    /**
     * The word's list row, passed on unchanged to openWordView.
     */
    public final LinearLayout itemLayout;
    public final SearchedWord word;

    public OpenWordListener(WordsSearched.SearchedAdapter adapter, LinearLayout itemLayout, SearchedWord word) {
        this.adapter = adapter;
        this.itemLayout = itemLayout;
        this.word = word;
    }

    @Override
    public void onClick(View v) {
        WordsSearched.SearchedAdapter.openWordView(adapter, itemLayout, word);
    }
}
