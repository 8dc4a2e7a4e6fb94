/*
 * Shows example sentences in a RecyclerView, each with a play button. Pressing play resolves the
 * sentence's audio path to a Firebase Storage download URL. SentenceSuccessListener then streams
 * the file with a MediaPlayer, and SentenceFailureListener logs a failed lookup. Items are stored
 * as Object and cast to SentenceAudioItem on bind.
 */
package app.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import translate.model.SentenceAudioItem;
import logging.Logger;

public class SentenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference; its size is the row count.
     */
    public final List<Object> items;
    /**
     * SentenceSuccessListener takes the application context for playback from this activity.
     */
    public Activity activity;

    public static class SentenceViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton playButton;
        public final TextView sentenceText;

        public SentenceViewHolder(View view) {
            super(view);
            playButton = view.findViewById(R.id.btn_play);
            sentenceText = view.findViewById(R.id.txt_sentence_text);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_sentence_searched, parent, false);
        RecyclerView.ViewHolder viewHolder = new SentenceViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //Get item at position
        final SentenceViewHolder holderScript = (SentenceViewHolder) holder;
        // The cast throws ClassCastException if the item at this position is not a
        // SentenceAudioItem.
        final SentenceAudioItem sentence = (SentenceAudioItem) items.get(position);
        //Set text to view hierarchy
        holderScript.playButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Storage is looked up on each tap, and the path is
                                                            // resolved from the bucket's root reference.
                                                            FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
                                                            StorageReference storageRef = storage.getReference();
                                                            Logger.log("wordItem.getAudioPath(): " + sentence.getAudioPath());
                                                            // Both listeners receive this adapter; the lookup
                                                            // runs asynchronously, so the click returns at once.
                                                            storageRef.child(sentence.getAudioPath()).getDownloadUrl().addOnSuccessListener(new SentenceSuccessListener(SentenceAdapter.this)).addOnFailureListener(new SentenceFailureListener(SentenceAdapter.this));
                                                        }
                                                    });
        holderScript.sentenceText.setText(sentence.getSentenceText());
    }

        /**
         * Keeps the activity and list references as given; nothing is copied.
         */
        public SentenceAdapter(Activity act, List<Object> list) {
        activity = act;
        this.items = list;
    }

    //Return the size of your note list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }
}
