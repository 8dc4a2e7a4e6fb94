/*
 * Lists public notes from a paged search API and lets the user pick one to study. searchNotes asks
 * for 40 notes, passing lastRowNumber as the paging position, and appends each page to items.
 * ScrollLoader calls it again when the list's last row is visible, guarded by the loading and
 * endReached flags that the callbacks update. Tapping a note's title, translation or description
 * runs selectNote, which updates the public note, saves its id and title in preferences and reads
 * the current user's Firestore document. That work continues in StudyNoteCompleteListener with a
 * shared WriteBatch and word list holder, and loadNoteWords fetches the note's word collection for
 * StudyNoteSuccessListener.
 */
package com.mirefen.voca.kor.test.start.act.note;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import api.ApiService;

import app.note.NoteEntry;
import app.note.NoteList;

import app.preference.ui.VocaUtils;

import notes.firestore.NoteDataManager;

import logging.Logger;

import prefs.PrefsHelper;

import publicnote.NoteSummary;

import java.util.ArrayList;
import java.util.List;

public class SelectNote extends common.CommonActivity {

    /**
     * Holds every loaded note in display order; the adapter reads it by position and casts each
     * element to NoteEntry.
     */
    public List<Object> items;
    public Activity activity;
    public Context context;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public NoteAdapter adapter;

    /**
     * Paging position sent with each search and replaced by the page's last row number after each
     * non-empty 200 answer; 0 marks the first page.
     */
    public int lastRowNumber = 0;

    public Query wordsToStudyRef = null;
    /**
     * True while a scroll-triggered search is in flight, so further scrolls do not start a second
     * request.
     */
    public boolean loading = false;
    /**
     * Once true, scrolling never asks for more; it is set when a 200 page comes back empty or
     * short.
     */
    public boolean endReached = false;

    public LinearLayout loadingLayout;

    public SelectNote() {
        items = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_note);

        activity = this;
        context  = this;

        TextView txt = (TextView) findViewById(R.id.txt_ab_title);
        txt.setText(getString(R.string.note_select_to_study));

        adapter = new NoteAdapter();

        RecyclerView recyclerView;
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(activity);
        recyclerView = (RecyclerView) findViewById(R.id.recyc_list);
        if(recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            RecyclerView.OnScrollListener scrollListener = new ScrollLoader();
            recyclerView.addOnScrollListener(scrollListener);
        }

        loadingLayout = (LinearLayout) findViewById(R.id.lay_loading);
        // The first page is requested without setting loading; the response clears it either way.
        searchNotes();
    }

    public final void searchNotes() {
        String language = PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
        String apiKey = PrefsHelper.getString(context, "API_KEY", "");
        // Without a stored API key no request is made, so the list stays empty and the flags keep
        // their values.
        if("".equals(apiKey)) {
            return;
        }

        // Requests 40 notes in the stored language with "level" and the current lastRowNumber; 40
        // is also the page size that the end checks below compare against.
        ApiService.instance.service.searchNotes(null, "level", null, language, 40, lastRowNumber, apiKey).enqueue(new retrofit2.Callback<NoteList>() {
            @Override
            public void onFailure(retrofit2.Call<NoteList> call, Throwable t) {
                Logger.log(t.getMessage());
                // Only a message of exactly timeout, ignoring surrounding spaces, shows the
                // timeout snackbar; any other failure is only logged.
                if(t.getMessage() != null && t.getMessage().trim().equals("timeout")) {
                    Snackbar.make(findViewById(R.id.recyc_list), getString(R.string.word_search_error_timeout), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                loading = false;
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(retrofit2.Call<NoteList> call, retrofit2.Response<NoteList> response) {
                NoteList page = response.body();
                // Every answer clears loading, as a failure does, so a later scroll can ask again.
                loading = false;
                loadingLayout.setVisibility(View.GONE);

                if (page != null) {
                    // Only code 200 changes the list or the end of paging.
                    if (page.getCode() == 200) {
                        if(page.getItems().size() > 0) {
                            if(lastRowNumber != 0) {
                                // On later pages, fewer than 40 new rows means the last page: with
                                // lastRowNumber 40 and a page ending at 75, 75 - 40 = 35 sets
                                // endReached.
                                if(page.getLastRowNumber() - lastRowNumber < 40) {
                                    endReached  = true;
                                }
                            }

                            lastRowNumber = page.getLastRowNumber();
                            items.addAll(page.getItems());
                            adapter.notifyDataSetChanged();

                            // Catches a short first page: a first page ending at row 25 is below
                            // 40, so no further request is made.
                            if (lastRowNumber < 40) {
                                endReached = true;
                            }
                        } else {
                            endReached = true;
                        }

                        if(endReached) {
                            Snackbar.make(findViewById(R.id.recyc_list), getString(R.string.word_search_end), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    }
                }
            }
        });
    }

    //====================================== 쿼리 스크롤 리스너 ======================================
    public class ScrollLoader extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int firstVisible = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();

            // The bottom is reached when the first visible position plus the attached children
            // equals the item count, for example 30 + 10 = 40 with 40 items; the loading and
            // endReached checks stop a second request or any request after the last page.
            if (firstVisible + view.getChildCount() == view.getLayoutManager().getItemCount()) {
                if(!loading) {
                    if(!endReached) {
                        loading = true;
                        loadingLayout.setVisibility(View.VISIBLE);
                        searchNotes();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    //====================================== 노트 목록 어답터 ======================================
    public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // 여기서 새로운 뷰를 생성한다. 생성 뷰는 ViewHolder에 들어간다.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_note_select, viewGroup, false);

            // onBindViewHolder 으로 전달
            return new NoteAdapter.NoteViewHolder(view, viewGroup.getContext());
        }

        //====================================== 노트 한 목록 ======================================
        public class NoteViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView translationView;
            public TextView descView;

            public NoteViewHolder(View view, Context context) {
                super(view);

                LinearLayout layoutItem = (LinearLayout) view.findViewById(R.id.lay_note);
                titleView  = (TextView) view.findViewById(R.id.txt_title);
                translationView = (TextView) view.findViewById(R.id.txt_translation);
                descView   = (TextView) view.findViewById(R.id.txt_desc);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            NoteViewHolder holder = (NoteViewHolder) viewHolder;
            // Assumes the element at i is a NoteEntry; the three text views get the same click
            // action, each capturing this entry.
            NoteEntry entry = (NoteEntry) items.get(i);

            holder.titleView.setText(entry.getTitle());
            holder.translationView.setText(entry.getTranslation());
            holder.descView.setText(NoteSummary.getDescription(entry));

            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectNote(NoteAdapter.this, entry);
                }
            });

            holder.translationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectNote(NoteAdapter.this, entry);
                }
            });

            holder.descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectNote(NoteAdapter.this, entry);
                }
            });
        }

        /**
         * Static, so it reaches the activity's context and Firestore through adapter.outer, the
         * enclosing SelectNote. The note is saved as the one to study before the Firestore read
         * starts, so the preferences change whatever the read returns.
         */
        public static void selectNote(NoteAdapter adapter, NoteEntry entry) {
            NoteDataManager.updatePublicNote(adapter.outer.context, entry);

            PrefsHelper.putString(adapter.outer.context, "NOTE_TO_STUDY_ID", entry.getNoteId());
            PrefsHelper.putString(adapter.outer.context, "NOTE_TO_STUDY_TITLE", entry.getTitle());

            // A one-element array lets any code holding it swap the list inside, and every other
            // holder of the same array sees the new list.
            final ArrayList[] words = new ArrayList[]{new ArrayList<>()};
            // Nothing is added to or committed on the batch here; it travels on with the listener.
            WriteBatch batch = adapter.outer.firestore.batch();

            // Reads users/<current user id> once; StudyNoteCompleteListener gets the result
            // together with the batch, the words holder and the note.
            DocumentReference docRef = adapter.outer.firestore.collection("users").document(VocaUtils.getCurrentUserId());
            Task<DocumentSnapshot> getDoc = docRef.get();
            getDoc.addOnCompleteListener(new StudyNoteCompleteListener(adapter, words, batch, entry));
        }

        public static void loadNoteWords(NoteAdapter adapter, WriteBatch batch, NoteEntry item, ArrayList[] words) {
            // The words live under notes/<note owner id>/<note id>, and the reference is also kept
            // on the activity in wordsToStudyRef.
            adapter.outer.wordsToStudyRef = adapter.outer.firestore.collection("notes").document(item.getUserId()).collection(item.getNoteId());

            Task<QuerySnapshot> querySnapshotTask;
            querySnapshotTask = adapter.outer.wordsToStudyRef.get();
            // The fetched documents go to StudyNoteSuccessListener along with the batch and words
            // holder passed in.
            querySnapshotTask.addOnSuccessListener(new StudyNoteSuccessListener(adapter, batch, words, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 바깥 액티비티 반환
        public final SelectNote outer = SelectNote.this;
    }
}
