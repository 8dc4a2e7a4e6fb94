package app.list;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;

import logging.Logger;

/**
 * Plays resolved word audio. The adapter is held only to reach its activity.
 */
public class WordSuccessListener implements OnSuccessListener<Uri> {
    public final WordAdapter adapter;

    public WordSuccessListener(WordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Uri uri) {
        Logger.log("uri: " + uri.toString());
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The application context means the player does not hold the activity itself.
            mediaPlayer.setDataSource(adapter.activity.getApplicationContext(), uri);
            // prepareAsync() readies the stream off the main thread and playback starts once it is
            // prepared; the player is released when playback ends or fails. An IOException is only
            // printed, the player released, and nothing plays.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }
}
