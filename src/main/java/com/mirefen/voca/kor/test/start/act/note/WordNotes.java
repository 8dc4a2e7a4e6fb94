/*
 * Shows the user's notes in a DragListView used only for scrolling and swipes, and routes each
 * row's actions to listeners in this package and in app.note.callback. loadNotes reads the notes
 * ordered by title, rebuilds mItemArray in place, counts private notes and toggles the add button.
 * NoteAdapter binds each pair to a row, builds the per-row menu popup and opens WordsInNote on a
 * title tap. The static deleteWordsInNote and deleteNote start Firestore deletes and leave the
 * follow-up to the callbacks they attach.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirefen.voca.kor.test.start.R;
import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import ads.MainActivity;
import app.note.callback.AddNoteClickListener;
import app.note.callback.NoteDeleteFailureListener;
import app.note.callback.NoteRefreshSuccessListener;
import app.note.callback.NoteSwipeListener;
import app.note.callback.NoteWordsDeleteListener;
import app.note.callback.WordsInNoteQueryListener;
import app.preference.ui.VocaUtils;
import app.study.FirestoreUtils;
import app.util.Pair;
import logging.Logger;
import note.NoteData;
import notes.NoteRequests;
import prefs.PrefsHelper;

import java.util.ArrayList;

/**
 * Lists the signed-in user's notes in a DragListView. Each row has a menu popup for rename,
 * public/private toggle and delete. The add button hides once privateNoteCount reaches 3.
 */
public class WordNotes extends  MainActivity  {
	/**
	 * When no USERNAME preference is stored this is empty, and the row menu then drops the
	 * public/private option.
	 */
	public String userName;
	public static final int DEFAULT_INDEX = 0;
	public FloatingActionButton fab;
	public DragListView mDragListView;
	public FirebaseFirestore db = FirebaseFirestore.getInstance();
	/**
	 * Counts notes whose publication is 0; it is reset at each loadNotes and compared with 3 to
	 * show or hide the add button.
	 */
	public int privateNoteCount = 0;
	/**
	 * The adapter keeps this list, so loadNotes clears and refills it in place; each pair holds a
	 * row id and a NoteData.
	 */
	public ArrayList<Pair<Long, Object>> mItemArray = new ArrayList<>();
	public long nextItemId = 0;

	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_word_notes);

		// These are inherited fields that the adapter, popups and listeners use to reach this
		// activity.
		activity2 = this;

		context = this;
		
		userName  = PrefsHelper.getString(this, "USERNAME", "");

		mDragListView = (DragListView) findViewById(R.id.drag_list_view);
		mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
		mDragListView.setSwipeListener(new NoteSwipeListener(WordNotes.this));
	    mDragListView.setLayoutManager(new LinearLayoutManager(this));
		NoteAdapter listAdapter = new NoteAdapter(mItemArray, R.layout.list_note_swipe, R.id.lay_item, false);
		mDragListView.setAdapter(listAdapter, true);
		mDragListView.setCanDragHorizontally(false);
		// Both kinds of dragging are off, so rows only scroll and swipe.
		mDragListView.setDragEnabled(false);

		fab = findViewById(R.id.fab);

		fab.setOnClickListener(new AddNoteClickListener(this));

		// Loading is asynchronous, so the list and add button update later, after the toolbar and
		// header are set up.
		loadNotes();

		setupToolbar(getResources().getString(R.string.menu_word_notes));

		setupNavigationHeader();
	}

	public final void loadNotes() {
		privateNoteCount=0;
		final ArrayList<NoteData> notes=new ArrayList<NoteData>();
		// Only a success listener is attached, so a failed read leaves the current list and button
		// as they were.
		db.collection("users").document(VocaUtils.getCurrentUserId()).collection("notes")
				.orderBy("title")
				.get()
				.addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
					@Override
					public void onSuccess(QuerySnapshot result) {
						if (result != null) {
							for (DocumentSnapshot document : result) {
								NoteData noteData = document.toObject(NoteData.class);
								noteData.setId(document.getId());
								notes.add(noteData);
								// Only publication 0 counts toward the limit; for example,
								// publications 0, 1, 0, 0 give a count of 3, which hides the
								// button.
								if (noteData.getPublication() == 0) {
									privateNoteCount++;
								}
							}

							ArrayList<Object> itemList = new ArrayList<Object>(notes);
							// Old rows are dropped and ids restart at 0, so three notes get ids 0,
							// 1 and 2 in title order.
							mItemArray.clear();
							nextItemId = 0;
							for (int i = 0; i < itemList.size(); i++) {
								final long id = nextItemId++;
								mItemArray.add(new Pair<>(id, itemList.get(i)));
							}
							mDragListView.getAdapter().notifyDataSetChanged();

							// No more notes can be added once the limit is reached
							if (privateNoteCount >= 3) {
								fab.hide();

								// The limit 3 is also the format argument of the note_limit
								// message.
								Snackbar.make(activity2.getWindow().getDecorView().getRootView(),getString(R.string.note_limit,3) , Snackbar.LENGTH_LONG)
										.setAction("Action", null).show();
							} else {
								fab.show();
							}
						}
					}
				});

	}


	/**
	 * The second element of each pair is cast to NoteData when a row is bound, so the list must
	 * hold only NoteData.
	 */
	public class NoteAdapter extends DragItemAdapter<Pair<Long, Object>, NoteAdapter.NoteViewHolder> {
		
		public int layoutResId;
		public int grabHandleId;
		public boolean dragOnLongPress;

	    public NoteAdapter(ArrayList<Pair<Long, Object>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
	        super();
	        layoutResId = layoutId;
	        this.grabHandleId = grabHandleId;
	        this.dragOnLongPress = dragOnLongPress;
	        setItemList(list);
	    }

		@Override
	    public long getUniqueItemId(int position) {
	        // Stable ids come from the pair's first element, which loadNotes assigns.
	        return mItemList.get(position).first;
	    }

	    @Override
	    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
	        return new NoteViewHolder(view);
	    }

	    @Override
	    public void onBindViewHolder(NoteViewHolder holder, int position) {
	        super.onBindViewHolder(holder, position);
	        holder.itemView.setTag(mItemList.get(position));
	        final NoteData noteData = (NoteData) mItemList.get(position).second;

			// Publication 1 shows the public icon; any other value shows the list icon.
			if (noteData.getPublication()==1) {
				holder.noteImage.setImageDrawable(WordNotes.this.context.getResources().getDrawable(R.drawable.ic_public));
			}else {
				holder.noteImage.setImageDrawable(WordNotes.this.context.getResources().getDrawable(R.drawable.ic_list));
		    }

			holder.moreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

				    // A new popup is built on each tap and handed to every menu action;
				    // RenameClickListener dismisses it once its own popup opens.
				    PopupWindow popUp= new PopupWindow(activity2);
					int[] xY = new int[2];
					v.getLocationOnScreen(xY);
					Point p=new Point();
					p.x=xY[0];
					p.y=xY[1];
					LinearLayout popUpHolder = (LinearLayout) activity2.findViewById(R.id.popup);
					LayoutInflater layoutInflater
							= (LayoutInflater)activity2
							.getSystemService(activity2.LAYOUT_INFLATER_SERVICE);
					View dialogView = layoutInflater.inflate(R.layout.popup_more_note, popUpHolder);


					TextView renameBtn= (TextView) dialogView.findViewById(R.id.btn_rename);
					renameBtn.setOnClickListener(new RenameClickListener(NoteAdapter.this, noteData, popUp));


					LinearLayout layPublicOption=(LinearLayout) dialogView.findViewById(R.id.lay_public_option);
					// Guest logins (LOGIN_AUTH equal to GUEST, which is also the default read
					// here) and users with an empty name lose the public/private option.
					if ("GUEST".equals(PrefsHelper.getString(activity2, "LOGIN_AUTH", "GUEST")) ||  "".equals(userName)) {
						layPublicOption.removeAllViews();
					}else {
						TextView publicOptionBtn= (TextView) dialogView.findViewById(R.id.btn_public_option);

						// The button offers the opposite state, so a public note shows the private
						// label and any other note shows the public label.
						if (noteData.getPublication()==1){
							publicOptionBtn.setText(activity2.getString(R.string.c_private));

						}else {
							publicOptionBtn.setText(activity2.getString(R.string.c_public));
						}
						publicOptionBtn.setOnClickListener(new NotePublishListener(NoteAdapter.this, noteData, popUp));

					}

					TextView removeBtn= (TextView) dialogView.findViewById(R.id.btn_remove);
					removeBtn.setOnClickListener(new NoteDeleteListener(NoteAdapter.this, noteData, popUp));

					popUp.setContentView(dialogView);
					popUp.setWindowLayoutMode(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					popUp.setFocusable(true);
					popUp.setOutsideTouchable(true);
					popUp.setBackgroundDrawable(new
							ColorDrawable(Color.TRANSPARENT));

					// Gravity 0 means no gravity, so x and y are the more button's absolute screen
					// position.
					popUp.showAtLocation(dialogView, 0, p.x, p.y);
				}
			});
			holder.titleText.setText(noteData.getTitle());
			holder.titleText.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
			        Intent intent = new Intent(activity2, WordsInNote.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intent.putExtra("noteId",noteData.getId());
					intent.putExtra("userId", VocaUtils.getCurrentUserId());
					intent.putExtra("title",noteData.getTitle());
					intent.putExtra("publication",noteData.getPublication());

					activity2.startActivity(intent);
					activity2.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});
	    }

	    public class NoteViewHolder extends DragItemAdapter.ViewHolder {
			public ImageView noteImage;
			public TextView titleText;
			public ImageButton moreButton;

	        public NoteViewHolder(final View itemView) {
	            super(itemView, grabHandleId, dragOnLongPress);
				LinearLayout noteLayout =   itemView.findViewById(R.id. lay_note);
				noteImage =   itemView.findViewById(R.id. img_note);
				titleText= (TextView) itemView.findViewById(R.id.btn_note);
				moreButton= (ImageButton)  itemView.findViewById(R.id.btn_img_more);
				TextView item_right= (TextView)  itemView.findViewById(R.id.item_right);
	        }

			@Override
			public void onItemClicked(View view) {
			}

			@Override
			public boolean onItemLongClicked(View view) {
				// Returning true consumes the long press.
				return true;
			}
	    }

		/**
		 * Gives the listener classes in this package access to the activity that owns this
		 * adapter.
		 */
		final WordNotes outer() {
			return WordNotes.this;
		}
	}

	/**
	 * Queries the wordsInNote collection that FirestoreUtils.userCollection resolves for entries
	 * whose noteId matches this note. It hands the result and a new batch to
	 * WordsInNoteQueryListener and commits nothing itself.
	 */
	public static void deleteWordsInNote(final WordNotes parent, final NoteData note) {
		WriteBatch batch = parent.db.batch();
		Query noteQuery = FirestoreUtils.userCollection(parent.db.collection("users"), "wordsInNote")
			.whereEqualTo("noteId",note.getId());
		noteQuery.get().addOnSuccessListener(new WordsInNoteQueryListener(parent, batch, note));
	}

	/**
	 * Starts the delete of the note document at once. For a public note (publication 1) it also
	 * starts the VocaUtils and NoteRequests removals and queries the notes/{userId}/{noteId}
	 * collection without waiting for the first delete to finish.
	 */
	public static void deleteNote(final WordNotes parent, NoteData note) {
		Logger.log("deleteNote");
		FirestoreUtils.userCollection(parent.db.collection("users"), "notes").document(note.getId())
				.delete()
				.addOnSuccessListener(new NoteRefreshSuccessListener(parent))
				.addOnFailureListener(new NoteDeleteFailureListener(parent));
		if (note.getPublication()==1) {
			Logger.log("fsNoteDataAndId.getPublication() == 1");
			// This batch is separate from the one in deleteWordsInNote and is handed to
			// NoteWordsDeleteListener with the query result.
			final WriteBatch batch=parent.db.batch();
		    VocaUtils.deleteNote(note);
			NoteRequests.deleteNote(parent.context, note.getId(),VocaUtils.getCurrentUserId());
			parent.db.collection("notes").document(VocaUtils.getCurrentUserId()).collection(note.getId())
					.whereEqualTo("noteId",note.getId()).get()
						.addOnSuccessListener(new NoteWordsDeleteListener(parent,note,batch));

		}
	}
}
