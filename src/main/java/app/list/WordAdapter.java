/*
 * Shows dictionary search results in a RecyclerView, one row per WordDefinition with the word, a
 * styled detail block, and play and more buttons. Tapping the texts, or the popup's view option,
 * opens WordView through openWord, which also paints the row with a pressed background until the
 * row is bound again. The play button resolves the word's audio path to a Firebase Storage
 * download URL and hands it to WordSuccessListener and WordFailureListener. The more button opens
 * a popup: its add option goes to AddToListClickListener and its view option goes to
 * ViewWordClickListener.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.WordView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import color.ContextColors;
import app.dictionary.WordDefinition;
import logging.Logger;

public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Items must be WordDefinition objects; any other type fails the cast on bind.
     */
    public final List<Object> items;
    /**
     * Supplies the context for colours, inflation, popups and starting activities, and the
     * application context for playback.
     */
    public Activity activity;

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final ImageButton playButton;
        public final ImageButton moreButton;
        public final TextView wordText;
        public final TextView wordDetailText;
        // The row's own background, before any pressed one.
        public final Drawable background;

        public WordViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.lay_word);
            playButton = view.findViewById(R.id.btn_play);
            moreButton = view.findViewById(R.id.btn_img_more);
            wordText = view.findViewById(R.id.txt_word);
            wordDetailText = view.findViewById(R.id.txt_word_text);
            // Captured once when the holder is built, before any bind, so it holds the row
            // layout's initial background.
            background = layout.getBackground();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_word_searched, parent, false);
        RecyclerView.ViewHolder viewHolder = new WordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //Get item at position
        final WordViewHolder holderScript = (WordViewHolder) holder;
        final WordDefinition word = (WordDefinition) items.get(position);
        // A recycled row drops the pressed background that opening another word left on it.
        holderScript.layout.setBackground(holderScript.background);
        //Set text to view hierarchy
        holderScript.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseStorage storage = FirebaseStorage.getInstance("gs://YOUR_PROJECT_ID.appspot.com");
                StorageReference storageRef = storage.getReference();
                Logger.log("wordItem.getAudioPath(): " + word.getAudioPath());
                // Both listeners receive this adapter, whose activity supplies the playback
                // context.
                storageRef.child(word.getAudioPath()).getDownloadUrl().addOnSuccessListener(new WordSuccessListener(WordAdapter.this)).addOnFailureListener(new WordFailureListener(WordAdapter.this));
            }
        });
        holderScript.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("btnImgMore onClick");
                PopupWindow pw = new PopupWindow(activity);
                int[] location = new int[2];
                // The button's screen position becomes the popup's top-left corner.
                v.getLocationOnScreen(location);
                Point point = new Point();
                point.x = location[0];
                point.y = location[1];

                LinearLayout viewGroup = activity.findViewById(R.id.popup);

                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.popup_more_word_list, viewGroup);
                TextView btnAdd = layout.findViewById(R.id.btn_add_to_list);
                // The add option also receives the popup so it can close it; the view option below
                // gets no popup and does not close it itself.
                btnAdd.setOnClickListener(new AddToListClickListener(WordAdapter.this, pw, word));
                TextView btnView = layout.findViewById(R.id.btn_view);
                btnView.setOnClickListener(new ViewWordClickListener(WordAdapter.this, word, holderScript.layout));
                pw.setContentView(layout);

                // Set content width and height
                pw.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Closes the popup window when touch outside of it - when looses focus
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                // On older Android versions a PopupWindow closes on outside touches only when it
                // has a background, which the transparent drawable provides.
                pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Show anchored to button
                pw.showAtLocation(layout, Gravity.NO_GRAVITY, point.x, point.y);
            }
        });
        holderScript.wordText.setText(word.getWord());
        holderScript.wordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWord(WordAdapter.this, word, holderScript.layout);
            }
        });
        // Builds the detail text as HTML, one line each for the optional bracketed pronunciation,
        // the part of speech, the large translation, the definition, its translation and the
        // source. A null pronunciation drops the first line entirely. Colours come in as ARGB
        // ints: toHexString of 0xFF123456 gives "ff123456", and substring(2, 8) keeps "123456" for
        // the font tag. This needs an eight-digit string, which means an alpha of at least 0x10.
        holderScript.wordDetailText.setText(Html.fromHtml((word.getPronunciation() != null
                        ? "<font color='#" + Integer.toHexString(ContextColors.getColor(activity, R.color.grey_500)).substring(2, 8)
                        + "'><small>[" + word.getPronunciation() + "]</small></font>"
                        + "<br>"
                        : "")
                + "<font color='#" + Integer.toHexString(ContextColors.getColor(activity, R.color.grey_500)).substring(2, 8)
                + "'><small>" + word.getPartName() + " " + word.getPartNameInEnglish() + "</small></font><br>"
                + "<big>" + word.getWordTranslation() + "</big><br>"
                + word.getDefinition()
                + "<br><font color='#" + Integer.toHexString(ContextColors.getColor(activity, R.color.grey_600)).substring(2, 8)
                + "'>" + word.getDefinitionTranslation() + "</font>"
                + "<br><font color='#" + Integer.toHexString(ContextColors.getColor(activity, R.color.grey_400)).substring(2, 8)
                + "'><small>source: " + word.getReference() + "</small></font>"), TextView.BufferType.SPANNABLE);
        holderScript.wordDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWord(WordAdapter.this, word, holderScript.layout);
            }
        });
    }

    /**
     * Starts WordView with only wordId and word as extras, then paints the given row layout with
     * the pressed background; the next bind of that row restores its saved background.
     */
    public static void openWord(final WordAdapter adapter, final WordDefinition item, final LinearLayout layout) {
        // NEW_TASK allows the start outside a task's normal flow, and CLEAR_TOP brings an existing
        // WordView forward, closing the activities above it.
        Intent intent = new Intent(adapter.activity, WordView.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("wordId", item.getWordId());
        intent.putExtra("word", item.getWord());
        adapter.activity.startActivity(intent);
        // Called right after startActivity so that the slide animation replaces the default
        // transition.
        adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        layout.setBackground(adapter.activity.getResources().getDrawable(R.drawable.btn_text_pressed));
    }

    public WordAdapter(Activity act, List<Object> list) {
        activity = act;
        this.items = list;
    }

    //Return the size of your note list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }
}
