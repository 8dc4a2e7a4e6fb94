/*
 * Lists the user's notes inside a popup so that a word can be saved into one of them. Each row
 * shows a public or list icon, chosen from the note's publication value, and the note's title.
 * Tapping the title saves the BaseItem given to the constructor into that note through
 * NoteWordSaver, then closes the popup.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.note2.BaseItem;
import com.mirefen.voca.kor.test.start.R;
import note.NoteData;
import notes.firestore.NoteWordSaver;

import java.util.ArrayList;

public class PopupNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows read this list by position, both at bind time and again when tapped.
     */
    public ArrayList<NoteData> notes;
    public Activity activity;
    public BaseItem note;
    public PopupWindow popup;

    public static class PopupNoteViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView noteButton;

        public PopupNoteViewHolder(@NonNull View view, Context c) {
            super(view);
            image = view.findViewById(R.id.img_note);
            noteButton = view.findViewById(R.id.btn_note);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int i) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_popup_note, parent, false);
        RecyclerView.ViewHolder viewHolder = new PopupNoteViewHolder(view, parent.getContext());
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //Get item at position
        PopupNoteViewHolder holderScript = (PopupNoteViewHolder) holder;
        // Only the value 1 counts as public; any other value shows the list icon.
        int visibility = notes.get(position).getPublication();
        if(visibility == 1) {
            holderScript.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_public));
        } else {
            holderScript.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_list));
        }
        holderScript.noteButton.setText(notes.get(position).getTitle());
        holderScript.noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and the note is looked up again
                // from the current list when the title is tapped.
                NoteWordSaver.saveWordToNote(activity, notes.get(position), note);
                // The popup closes after saveWordToNote returns, whatever the outcome of the save.
                popup.dismiss();
            }
        });
    }

    /**
     * Every field is set here; a tap needs the popup and the word to be non-null.
     */
    public PopupNoteAdapter(Activity act, PopupWindow popWindow, BaseItem baseItem, ArrayList<NoteData> list) {
        activity = act;
        popup = popWindow;
        note = baseItem;
        this.notes = list;
    }

    //Return the size of your note list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }
}
