package com.mirefen.voca.kor.test.start.act.word;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;

import logging.Logger;

/**
 * Plays a searched word's audio once Storage has given its URL.
 */
public class PlayAudioSuccessListener implements OnSuccessListener<Uri> {
    public final WordsSearched.SearchedAdapter adapter;

    public PlayAudioSuccessListener(WordsSearched.SearchedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Uri uri) {
        Logger.log("uri: " + uri.toString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(adapter.getWordsSearched().getApplicationContext(), uri);
            // prepareAsync() readies the stream off the main thread and playback starts once it is
            // prepared; the player is released when playback ends or fails.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            Logger.logError("play failed", e);
        }
    }
}
