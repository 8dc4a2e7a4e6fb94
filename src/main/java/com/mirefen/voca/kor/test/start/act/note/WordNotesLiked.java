/*
 * Shows the user's liked notes, newest first, in a RecyclerView backed by NoteListAdapter and the
 * shared items list. onCreate wires up the list and starts a single query. LikedNotesLoadListener
 * receives the result together with this activity, whose public items, adapter and likedIds fields
 * it can reach.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import ads.MainActivity;
import app.list.NoteListAdapter;
import app.note.callback.LikedNotesLoadListener;
import app.study.FirestoreUtils;
import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class WordNotesLiked extends MainActivity {
	public RecyclerView recyclerView;
	public NoteListAdapter adapter;
	public FirebaseFirestore db = FirebaseFirestore.getInstance();
	public List<Object> items = new ArrayList<>();
	/**
	 * Read from the ADMIN preference with a default of false, then passed to the adapter.
	 */
	public boolean adminMode=false;
	public ArrayList<String> likedIds=new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notes_liked);

		activity2 = this;
		context = this;

		adminMode=PrefsHelper.getBoolean(this, "ADMIN", false);

		adapter=new NoteListAdapter(activity2,items,adminMode);

		LinearLayoutManager layoutManager
				= new LinearLayoutManager(activity2);
		recyclerView = (RecyclerView) findViewById(R.id.recyc_list);
		// The null check lets the screen run without the list view; the query below still starts.
		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}

		LinearLayout layoutLoading = (LinearLayout) findViewById(R.id.lay_loading);

		// Sorted by timestamp descending so the most recently liked note comes first; only success
		// is handled.
		FirestoreUtils.userCollection(db.collection("users"),"notesLiked")
				.orderBy("timestamp", Query.Direction.DESCENDING)
				.get()
				.addOnSuccessListener(new LikedNotesLoadListener(this));

		setupToolbar(getResources().getString(R.string.menu_word_notes_liked));

		setupNavigationHeader();
	}
	
    @Override
    public void onDestroy() {
		super.onDestroy();
    }

}
