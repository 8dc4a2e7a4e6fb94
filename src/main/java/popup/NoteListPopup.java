/*
 * Shows a popup for choosing one of the current user's notes for a given item. show queries the
 * user's notes collection in Firestore, ordered by title, and hands the results to
 * NotesLoadedListener. That listener turns each document into NoteData, counts the private notes
 * and builds the popup with a list and a create button. The listener itself is passed to
 * NoteCreateClickListener, which reads its activity, note list and item to open the create-note
 * popup.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import app.list.PopupNoteAdapter;
import app.note2.BaseItem;
import app.preference.ui.VocaUtils;
import note.NoteData;

public class NoteListPopup
{
	public static void show(Activity context, BaseItem source)
	{
		FirebaseFirestore db = FirebaseFirestore.getInstance();
		// Filled only when the query succeeds. The same list object is then shared with the popup
		// adapter and with the create and save listeners.
		ArrayList<NoteData> notes = new ArrayList<>();
		String user = VocaUtils.getCurrentUserId();

		Query query = db.collection("users").document(user).collection("notes").orderBy("title");

		// Only the success case is handled, so the popup appears only after the query returns.
		query.get().addOnSuccessListener(new NotesLoadedListener(context, notes, source));
	}

	public static class NotesLoadedListener implements OnSuccessListener<QuerySnapshot>
	{
		final ArrayList<NoteData> notes;
		final Activity activity;
		final BaseItem item;

		public NotesLoadedListener(Activity context, ArrayList<NoteData> notes, BaseItem source)
		{
			this.activity = context;
			this.notes = notes;
			this.item = source;
		}

		@Override
		public void onSuccess(QuerySnapshot queryDocumentSnapshots)
		{
			if (queryDocumentSnapshots == null) return;

			int privateNoteCount = 0;

			for (QueryDocumentSnapshot d : queryDocumentSnapshots)
			{
				NoteData n = d.toObject(NoteData.class);
				// Copies each document's Firestore id onto its note.
				n.setId(d.getId());
				notes.add(n);
				// Publication 0 marks a private note, the same value NoteSaveClickListener gives
				// new notes. This count feeds the three-note limit below.
				if (n.getPublication() == 0)
					privateNoteCount++;
			}

			Activity c = activity;
			final PopupWindow popupWindow = new PopupWindow(c);

			LinearLayout viewGroup = c.findViewById(R.id.popup);
			LayoutInflater layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customView = layoutInflater.inflate(R.layout.popup_select_note, viewGroup);
			LinearLayout layCreateNewNote = customView.findViewById(R.id.lay_create_new_note);
			PopupNoteAdapter adapter = new PopupNoteAdapter(c, popupWindow, item, notes);
			LinearLayoutManager layoutManager = new LinearLayoutManager(c);
			RecyclerView recyclerView = customView.findViewById(R.id.list);

			if (recyclerView != null)
			{
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setAdapter(adapter);
			}

			TextView btnCreateNote = customView.findViewById(R.id.btn_create_new_note);
			// The button is wired even when its row is later cleared at the limit. Passing this
			// hands over the activity, notes and item.
			btnCreateNote.setOnClickListener(new NoteCreateClickListener(this, popupWindow));

			// Disable creating a new note once there are 3 or more private notes
			if (privateNoteCount >= 3)
				layCreateNewNote.removeAllViews();
			
			popupWindow.setContentView(customView);
			popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
		}
	}
}
