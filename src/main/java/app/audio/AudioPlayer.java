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

/**
 * Looks up the entry's audio path in Firebase Storage and plays the file once the download URL
 * resolves.
 */
public class AudioPlayer {
    public static void playAudio(Context context, WordEntry wJSON) {
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
        StorageReference storageRef = storage.getReference();
        Logger.log("wJSON.getAudioPath(): " + wJSON.getAudioPath());

        // getDownloadUrl is asynchronous, so playback starts in the callback after playAudio has
        // already returned.
        storageRef.child(wJSON.getAudioPath()).getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {
                Logger.log("uri: " + uri.toString());
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource(context, uri);
                    // prepare() blocks until the data source is ready. On IOException the trace is
                    // only printed and nothing plays.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }
}
