package com.mirefen.voca.kor.test.start.act.word;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import logging.Logger;

/**
 * A searched word's audio has no URL in Storage (e.g. no such file): logged, nothing plays.
 */
public class PlayAudioFailureListener implements OnFailureListener {
    public final WordsSearched.SearchedAdapter adapter;

    public PlayAudioFailureListener(WordsSearched.SearchedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.logError("audio url failed", e);
    }
}
