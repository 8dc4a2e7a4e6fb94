/*
 * Shows public notes in a RecyclerView, each row with a title, a translation and a summary line.
 * Tapping any of the three texts passes the note to NoteDataManager.updatePublicNote and opens
 * WordsInNote with the note's fields as extras. When the adapter is built with admin mode on, each
 * row's more button opens a popup offering to block the note; otherwise the more area is emptied.
 * Items are stored as Object and cast to NoteEntry on bind, so the list must hold only NoteEntry
 * objects.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.note.NoteEntry;
import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import notes.firestore.NoteDataManager;
import publicnote.BlockClickListener;
import publicnote.NoteSummary;

import java.util.List;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference; its size is the row count.
     */
    public final List<Object> noteList;
    /**
     * Set once in the constructor; it decides, for every bound row, whether the more button opens
     * the block popup.
     */
    public boolean adminMode = false;
    public Activity activity;

    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView title, translation, description;
        public LinearLayout moreLayout;
        public ImageButton moreButton;

        /**
         * The Context argument is not used; the five views are looked up once here so that binding
         * does not search the layout again.
         */
        public NoteViewHolder(View view, Context context) {
            super(view);
            title = view.findViewById(R.id.txt_title);
            translation = view.findViewById(R.id.txt_translation);
            description = view.findViewById(R.id.txt_desc);
            moreLayout = view.findViewById(R.id.lay_more);
            moreButton = view.findViewById(R.id.btn_img_more);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // create a new view
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_note_public, parent, false);
        RecyclerView.ViewHolder viewHolder = new NoteViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //Get item at position
        final NoteViewHolder holderScript = (NoteViewHolder) holder;
        // The cast throws ClassCastException if the item at this position is not a NoteEntry.
        final NoteEntry note = (NoteEntry) noteList.get(position);
        //Set text to view hierarchy
        holderScript.title.setText(note.getTitle());
        holderScript.translation.setText(note.getTranslation());
        holderScript.description.setText(NoteSummary.getDescription(note));

        //Set onClick listener
        holderScript.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNote(NoteListAdapter.this, note);
            }
        });
        holderScript.translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNote(NoteListAdapter.this, note);
            }
        });
        holderScript.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNote(NoteListAdapter.this, note);
            }
        });

        // Listeners are set again on every bind, replacing those left by the row's previous item,
        // so a recycled row acts on its current note.
        if(adminMode){
            holderScript.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    boolean isAdmin = prefs.getBoolean("ADMIN", false);

                    PopupWindow pw = new PopupWindow(activity);
                    int[] location = new int[2];
                    // The tapped button's screen coordinates become the popup's top-left corner,
                    // used as given because of NO_GRAVITY.
                    v.getLocationOnScreen(location);
                    Point point = new Point();
                    point.x = location[0];
                    point.y = location[1];

                    LinearLayout viewGroup = activity.findViewById(R.id.popup);

                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.popup_more_public_admin, viewGroup);
                    TextView btnView = layout.findViewById(R.id.btn_block);
                    // The block action receives both the popup and this row's note, so it can act
                    // on the note and close the popup.
                    btnView.setOnClickListener(new BlockClickListener(pw, note));

                    pw.setContentView(layout);

                    // Set content width and height
                    pw.setWindowLayoutMode(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Closes the popup window when touch outside of it - when looses focus
                    pw.setFocusable(true);
                    pw.setOutsideTouchable(true);
                    // On older Android versions a PopupWindow closes on outside touches only when
                    // it has a background, which the transparent drawable provides.
                    pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Show anchored to button
                    pw.showAtLocation(layout, Gravity.NO_GRAVITY, point.x, point.y);
                }
            });
        } else {
            // Removing the views hides the more button for non-admin rows; nothing adds them back
            // on a later bind.
            holderScript.moreLayout.removeAllViews();
        }
    }

    /**
     * Static, so the click listeners pass the adapter in; only the adapter's activity is used.
     */
    public static void openNote(NoteListAdapter adapter, NoteEntry noteEntry) {
        // The note is handed to NoteDataManager before the screen opens.
        NoteDataManager.updatePublicNote(adapter.activity, noteEntry);
        // NEW_TASK allows the start outside a task's normal flow, and CLEAR_TOP brings an existing
        // WordsInNote forward, closing the activities above it.
        Intent intent = new Intent(adapter.activity, WordsInNote.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userId", noteEntry.getUserId());
        intent.putExtra("noteId", noteEntry.getNoteId());
        intent.putExtra("title", noteEntry.getTitle());
        intent.putExtra("translation", noteEntry.getTranslation());
        // A publication value of 1 tells WordsInNote the note is public; PopupNoteAdapter reads
        // the same value as public.
        intent.putExtra("publication", 1);
        intent.putExtra("words", noteEntry.getWords());
        intent.putExtra("likes", noteEntry.getLikes());
        intent.putExtra("dislikes", noteEntry.getDislikes());
        adapter.activity.startActivity(intent);
        // Called right after startActivity so that the slide animation replaces the default
        // transition.
        adapter.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public NoteListAdapter(Activity act, List<Object> list, boolean adminM) {
        activity = act;
        this.noteList = list;
        this.adminMode = adminM;
    }

    //Return the size of your note list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return noteList.size();
    }

    @Override
    public long getItemId(final int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
