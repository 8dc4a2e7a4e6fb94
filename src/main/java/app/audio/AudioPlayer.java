/*
 * Plays a dictionary entry's pronunciation in two steps. The entry's audio path is first resolved
 * to a download URL in Firebase Storage. When that lookup succeeds, a new MediaPlayer streams the
 * file from the URL. Both steps are asynchronous, so playAudio returns at once and any playback
 * happens later on the callbacks; a failed lookup is only logged.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import dictionary.WordEntry;

import java.io.IOException;

import logging.Logger;

public class AudioPlayer {
    public static void playAudio(Context context, WordEntry entry) {
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
        StorageReference storageRef = storage.getReference();
        Logger.log("entry.getAudioPath(): " + entry.getAudioPath());

        // child() treats the audio path as relative to the bucket root; getDownloadUrl() returns a
        // Task whose success or failure listener runs later, not during this call.
        storageRef.child(entry.getAudioPath()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                Logger.log("uri: " + uri.toString());
                // A new player is created for every successful lookup, and nothing here stops a
                // player started by an earlier call.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(context, uri);
                    // prepareAsync() readies the stream off the main thread and playback starts once
                    // it is prepared; the player is released when playback ends or fails. On
                    // IOException the trace is printed, the player released and nothing plays.
                    mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    mediaPlayer.release();
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only the error is logged; no player is created and the caller gets no signal.
                Logger.logError("audio url failed", e);
            }
        });
    }
}
