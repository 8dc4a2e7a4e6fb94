/*
 * Shows the user's recent word searches. onCreate reads the translation language from preferences,
 * sets up a DragListView in which dragging is off and rows can be swiped, and passes the
 * "wordsSearched" documents, newest timestamp first, to WordSearchResultListener. Each row parses
 * the word's stored JSON into a WordListResponse and displays its first item as a word and a
 * formatted text. Tapping the word or its text opens WordView. The more button opens a popup with
 * actions to add the word to a list, view it or remove it, and the play button fetches the word's
 * audio URL from Firebase Storage. indexOfWordItem maps a position in words to the matching entry
 * in items.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import ads.MainActivity;
import app.study.FirestoreUtils;
import dictionary.WordListResponse;
import app.word.listener.WordSearchResultListener;
import app.word.listener.WordSearchSwipeListener;
import app.note2.SearchedWord;
import app.preference.ui.VocaUtils;
import app.util.Pair;

/**
 * 설명: 최근에 검색한 단어 목록을 저장해 놓고 볼 수 있는 기능
 * 목표: 최근에 검색한 단어 목록을 저장해 놓고 볼 수 있는 기능
 * 기능: 최근에 검색한 단어 목록을 저장해 놓고 볼 수 있는 기능
 */
public class WordsSearched extends MainActivity {

    /* variable defaults */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Read from the LANGUAGE_TO_TRANSLATE preference, with "en" as the default. Each row bind
     * turns it into a language id for VocaUtils.buildWordHtml.
     */
    public String translateLanguage;
    public int listPosition = 0;
    /**
     * words holds SearchedWord objects, while items holds the Pairs the adapter shows.
     * indexOfWordItem links the two lists by document id.
     */
    public ArrayList<SearchedWord> words = new ArrayList<>();
    public ArrayList<Pair<Long, Object>> items = new ArrayList<>();
    public DragListView dragListView;
    public long lastLoadTime = 0;

    /* firebase */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();


    /**
     * Activity Life Cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_words_searched);
        // The adapter and its popups reach the activity through activity2 and context, so both are
        // set before any row is bound.
        activity2 = this;
        context = this;

        // preference
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        translateLanguage = pref.getString("LANGUAGE_TO_TRANSLATE", "en");

        setupToolbar(getString(R.string.menu_word_searched));
        setupNavigationHeader();

        // Make list
        this.dragListView = findViewById(R.id.drag_list_view);
        this.dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        this.dragListView.setSwipeListener(new WordSearchSwipeListener(this));
        this.dragListView.setLayoutManager(new LinearLayoutManager(this));
        // The lay_item view is the grab handle and dragging on long press is off.
        // setDragEnabled(false) below also disables dragging, so rows can only be swiped.
        SearchedAdapter listAdapter = new SearchedAdapter(items, R.layout.list_word_searched_swipe, R.id.lay_item, false);
        this.dragListView.setAdapter(listAdapter, true);
        this.dragListView.setCanDragHorizontally(false);
        this.dragListView.setDragEnabled(false);


        // Load Word Search History
        CollectionReference userCollection = firestore.collection("users");
        CollectionReference wordInfoCollection = FirestoreUtils.userCollection(userCollection, "wordsSearched");
        // Ordered by the "timestamp" field, newest first.
        wordInfoCollection.orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new WordSearchResultListener(this));
    }


    /**
     * ListAdapter Class
     */
    // drag view adapter

    public class SearchedAdapter extends DragItemAdapter {

        /**
         * The row layout, the grab-handle id and the long-press flag, which SearchedViewHolder
         * passes to DragItemAdapter.ViewHolder.
         */
        public int layoutId;
        public int grabHandleId;
        public boolean dragOnLongPress;

        public SearchedAdapter(ArrayList<Pair<Long, Object>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            this.layoutId = layoutId;
            this.grabHandleId = grabHandleId;
            this.dragOnLongPress = dragOnLongPress;
            setItemList(list);
        }

        @Override
        public long getUniqueItemId(int position) {
            // A row's stable id is the Long stored in its Pair.
            return (Long) ((Pair) mItemList.get(position)).first;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new SearchedViewHolder(view);
        }

        /**
         * Both bind overloads cast the holder to SearchedViewHolder and forward to the typed
         * method, so every row is bound the same way.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((SearchedViewHolder) holder, position);
        }

        public void onBindViewHolder(SearchedViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            // get data from item list
            holder.itemView.setTag(mItemList.get(position));
            // A recycled row drops the pressed background that opening another word left on it.
            holder.itemLayout.setBackground(holder.background);
            final SearchedWord word = (SearchedWord) ((Pair) mItemList.get(position)).second;

            // make screen
            final WordListResponse response = new Gson().fromJson(word.getJson(), WordListResponse.class);
            holder.wordView.setText(response.getItems().get(0).getWord());
            // The HTML built for the first item and the translation language is rendered as
            // Spanned text.
            holder.wordTextView.setText(Html.fromHtml(VocaUtils.buildWordHtml(context, response.getItems().get(0), VocaUtils.getLanguageId(translateLanguage))), TextView.BufferType.SPANNABLE);

            // Play button
            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 1. Get Audio File Url from Storage
                    // 2. Play Audio File
                    StorageReference storageRef = FirebaseStorage.getInstance("gs://storage-bucket.example").getReference();
                    // The first item's audio path is resolved to a download URL, and the result
                    // goes to PlayAudioSuccessListener or, on failure, to
                    // PlayAudioFailureListener.
                    StorageReference filePath = storageRef.child(response.getItems().get(0).getAudioPath());
                    filePath.getDownloadUrl().addOnSuccessListener(new PlayAudioSuccessListener(SearchedAdapter.this))
                            .addOnFailureListener(new PlayAudioFailureListener(SearchedAdapter.this));
                }
            });

            // 더보기 버튼
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new popup is built on every tap of the more button.
                    final PopupWindow popupWindow = new PopupWindow(getWordsSearched().activity2);

                    final int[] coordinates = new int[2];
                    // getLocationOnScreen fills the array with the button's x and y. With
                    // NO_GRAVITY the popup's top-left corner is placed at that point.
                    v.getLocationOnScreen(coordinates);
                    final Point point = new Point();
                    point.x = coordinates[0];
                    point.y = coordinates[1];

                    LinearLayout viewGroup = getWordsSearched().activity2.findViewById(R.id.popup);
                    LayoutInflater layoutInflater = (LayoutInflater) getWordsSearched().activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = layoutInflater.inflate(R.layout.popup_more_word_list_my, viewGroup);

                    // 단어 목록에 추가
                    TextView addToList = layout.findViewById(R.id.btn_add_to_list);
                    // The add action receives the popup and the word.
                    addToList.setOnClickListener(new AddWordListener(SearchedAdapter.this, popupWindow, word));

                    // Show popup window
                    popupWindow.setContentView(layout);
                    popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // The popup is focusable, closes on outside touches, and gets a transparent
                    // background so that those touches dismiss it.
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, point.x, point.y);

                    // 단어 상세보기
                    TextView view = layout.findViewById(R.id.btn_view);
                    // The view action also receives the row layout, so opening the word can mark
                    // that row as pressed.
                    view.setOnClickListener(new OpenWordListener(SearchedAdapter.this, holder.itemLayout, word));

                    // 단어 삭제
                    TextView remove = layout.findViewById(R.id.btn_remove);
                    // The remove action receives the position the row was bound at, along with the
                    // word and the popup.
                    remove.setOnClickListener(new RemoveWordListener(SearchedAdapter.this, word, popupWindow, position));
                }
            });

            // Word TextView Click
            holder.wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the word or its text opens the word view, the same as the popup's
                    // view action.
                    SearchedAdapter.openWordView(SearchedAdapter.this, holder.itemLayout, word);
                }
            });

            // WordText TextView Click
            holder.wordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchedAdapter.openWordView(SearchedAdapter.this, holder.itemLayout, word);
                }
            });
        }

        @Override
        public void onBindViewHolder(final DragItemAdapter.ViewHolder holder, final int position) {
            onBindViewHolder((SearchedViewHolder) holder, position);
        }

        /**
         *  Layout Holder Class
         */
        public class SearchedViewHolder extends DragItemAdapter.ViewHolder {

            public LinearLayout itemLayout;
            public ImageButton playButton;
            public TextView wordView;
            public TextView wordTextView;
            public ImageButton moreButton;
            // The row's own background, before any pressed one.
            public Drawable background;

            public SearchedViewHolder(View itemView) {
                // Uses the adapter's grab-handle id and long-press setting for every row.
                super(itemView, SearchedAdapter.this.grabHandleId, SearchedAdapter.this.dragOnLongPress);

                this.itemLayout= itemView.findViewById(R.id.lay_item);
                this.playButton = itemView.findViewById(R.id.btn_play);
                this.wordView = itemView.findViewById(R.id.txt_word);
                this.wordTextView = itemView.findViewById(R.id.txt_word_text);
                this.moreButton = itemView.findViewById(R.id.btn_img_more);
                this.background = itemLayout.getBackground();
            }

            @Override
            public void onItemClicked(View view) {
            }

            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }
        }

        /**
         * Lets the static openWordView and the row listeners reach the enclosing activity.
         */
        public WordsSearched getWordsSearched() {
            return WordsSearched.this;
        }

        /**
         * Starts WordView with the word, its wordId and the stored JSON as extras, plays the
         * slide-left transition, and then shows the row as pressed. The pressed background stays
         * until the row is bound again.
         */
        public static void openWordView(SearchedAdapter adapter, LinearLayout itemLayout, final SearchedWord word) {
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above any WordView already in the task
            // before it is shown.
            Intent intent = new Intent(adapter.getWordsSearched().activity2, WordView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("word", word.getWord());
            intent.putExtra("wordId", word.getWordId());
            intent.putExtra("json", word.getJson());
            adapter.getWordsSearched().startActivity(intent);
            adapter.getWordsSearched().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            itemLayout.setBackground(adapter.getWordsSearched().context.getResources().getDrawable(R.drawable.btn_text_pressed));
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow((SearchedViewHolder) holder);
        }
    }

    /**
     * Get Index of item
     */
    public static int indexOfWordItem(WordsSearched activity, int position) {
        int index = 0;
        for (int i = 0; i < activity.items.size(); i++) {
            Pair<Long, Object> pair = activity.items.get(i);
            if (pair.second instanceof SearchedWord) {
                SearchedWord word = (SearchedWord) pair.second;
                if (word.getId().equals(activity.words.get(position).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

}
