/*
 * Shows the words of one note in a non-draggable list, with an edit link for the signed-in user's
 * own notes and like/dislike buttons for notes owned by someone else. onCreate reads the note's
 * ids and title from the intent and registers the activity on the shared event bus. It then builds
 * the adapter over mItemArray and runs a Firestore query whose result goes to
 * NoteWordsLoadListener, which is handed this activity. Comparing userId with the current user id
 * picks the mode: own notes query the user's wordsInNote collection filtered by noteId and allow
 * swiping, while shared notes read the owner's collection under notes, build noteInfo and check
 * the like state in the realtime database. onLoadingState empties both word lists and reruns the
 * same query, and onDestroy takes the activity off the bus again.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mirefen.voca.kor.test.start.R;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import ads.MainActivity;
import app.audio.AudioPlayer;
import androidx.appcompat.app.ActionBarDrawerToggle;
import app.bus.BusProvider;
import app.event.EventBus;
import app.event.EventFinderImpl;
import app.event.EventHandler;
import app.event.EventProducer;
import notes.model.LikeRecord;
import logging.Logger;
import app.note.NoteEntry;
import app.note.callback.ErrorLogger;
import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import app.study.FirestoreUtils;
import ui.ButtonStateUpdater;
import app.util.Pair;
import app.word.listener.NoteLikeCheckListener;
import app.word.listener.NoteWordsLoadListener;
import app.word.listener.WordNoteSwipeListener;
import dictionary.WordListResponse;
import event.LoadingState;
import notes.firestore.DislikedNoteRemover;
import notes.firestore.DocumentWriteFailureListener;
import notes.firestore.DocumentWriteSuccessListener;
import notes.firestore.LikedNoteRemover;
import notes.firestore.NoteWriteFailureListener;
import notes.firestore.NoteWriteSuccessListener;
import notes2.DislikeListener;
import notes2.DislikeRemover;
import notes2.LikeListener;
import notes2.LikeRemover;
import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements OnClickListener so one onClick serves the edit text and both rating buttons, all of
 * which onCreate points at this activity.
 */
public class WordsInNote extends MainActivity implements View.OnClickListener {

    // Firestore instance
    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    // Query object for the collection
    public com.google.firebase.firestore.Query noteQuery = null;

    /**
     * The note owner's id, set in onCreate; the adapter and popups read it later to tell own notes
     * from shared ones.
     */
    public String userId = null;
    /**
     * Note id from the intent: the filter value of the own-notes query, the collection name under
     * the owner's document for shared notes, and the id forwarded to the editor.
     */
    public String noteId = null;
    /**
     * Shown as the toolbar title and forwarded to WordsInNoteEdit under the key "title".
     */
    public String noteTitle = null;
    /**
     * Read from the "publication" extra (0 when absent) and, in the shown code, only forwarded to
     * WordsInNoteEdit under that same key.
     */
    public int publicity = 0;

    public int selectedIndex = 0;
    public DragListView noteListView;

    public Toolbar toolbar;

    /**
     * The note's words in list order; findItemIndex reads a position here, and onLoadingState
     * empties it together with mItemArray.
     */
    public ArrayList<NoteWord> wordItems = new ArrayList<>();

    public long lastSyncTime = 0;

    // Word list
    public ArrayList<Pair<Long, Object>> mItemArray = new ArrayList<>();

    // btn_likes
    public ImageButton likeButton;

    // btn_dislikes
    public ImageButton dislikeButton;

    // User Note(s) stats.
    public NoteEntry noteInfo = null;

    // User Note like state
    public int likeState = 0; // 0 None, 1 Likes, 2 Dislikes

    // Position in the item list of the word at the given index of the word list, or 0 if not found
    public static int findItemIndex(WordsInNote note, int position) {
        // Linear scan that matches ids. For example, with wordItems[1] holding id "b" and
        // mItemArray holding rows with ids a, c, b, the loop stops at i = 2 and returns 2. A miss
        // gives the same result as a match at row 0, and position must be a valid index into
        // wordItems, or get throws.
        int index = 0;
        for (int i = 0; i < note.mItemArray.size(); i++) {
            // The instanceof check lets rows whose second value is not a NoteWord be passed over
            // instead of failing the cast.
            if (note.mItemArray.get(i).second instanceof NoteWord
                    && ((NoteWord) note.mItemArray.get(i).second).getId().equals(note.wordItems.get(position).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setupToolbar(CharSequence title){
        try {
            toolbar = findViewById(R.id.toolbar);
            // If the layout has no toolbar, neither the title nor the drawer toggle is set. If it
            // has a toolbar but no drawer_layout, the null access below ends in the catch block.
            if (toolbar != null) {
                setTitle(title);
                setSupportActionBar(toolbar);
                final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                // A transparent scrim keeps the note list undimmed while the drawer is open.
                drawerLayout.setScrimColor(Color.TRANSPARENT);
                ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                drawerLayout.addDrawerListener(drawerToggle);
                // syncState makes the toggle icon match the drawer's current open or closed state.
                drawerToggle.syncState();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error:", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txt_edit:
                // activity2 is assigned this in onCreate. The extras use the keys that this
                // activity itself reads, so the editor opens the same note.
                Intent intent = new Intent(activity2, WordsInNoteEdit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("userId", userId);
                intent.putExtra("noteId", noteId);
                intent.putExtra("title", noteTitle);
                intent.putExtra("publication", publicity);
                activity2.startActivity(intent);
                activity2.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return;


            // Toggle with three states. From 2, the dislike is removed and a like is written,
            // giving 1. From 0, a like is written, giving 1. From 1, the like is removed, giving
            // 0.
            case R.id.btn_likes:

                // Debug
                Logger.log("btn_likes");

                // Check note parameter
                if (noteInfo == null) {
                    // onCreate builds noteInfo only for another user's note, so on an own note
                    // this click returns before any write or button update.
                    return;
                }

                // If "dislike" already exists
                if (likeState == 2) {

                    // Delete note from firestore database
                    DislikedNoteRemover.removeDislikedNote(context, noteInfo);

                    // Delete note from realtime database
                    DislikeRemover.removeDislike(noteInfo);

                }

                // If the "like" request is new one
                if (likeState != 1) {

                    // Save note to firestore database
                    Logger.log("saveLikedPublicNote");
                    // The record is keyed by the note id under the user's notesLiked collection,
                    // so a repeated like overwrites one document instead of adding another. The
                    // timestamp is milliseconds since the epoch.
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    LikeRecord record = new LikeRecord();
                    record.setId(noteInfo.getNoteId());
                    record.setTimestamp(System.currentTimeMillis());
                    FirestoreUtils.userCollection(firestore.collection("users"), "notesLiked")
                            .document(noteInfo.getNoteId())
                            .set(record)
                            .addOnSuccessListener(new NoteWriteSuccessListener())
                            .addOnFailureListener(new NoteWriteFailureListener());

                    // Save note to realtime database
                    Logger.log("updatePublicNoteLikes");
                    String currentUserId = VocaUtils.getCurrentUserId();
                    // With an empty current user id there is no key for the realtime path, so only
                    // this step is skipped. The Firestore write above has already been sent, and
                    // likeState still becomes 1.
                    if (!"".equals(currentUserId)) {
                        // Reads data/notes/<noteId>/likes/<uid> once and hands the snapshot, with
                        // noteInfo, to LikeListener. The listener does not stay attached after
                        // that one read.
                        FirebaseDatabase.getInstance().getReference()
                                .child("data")
                                .child("notes")
                                .child(noteInfo.getNoteId())
                                .child("likes")
                                .child(currentUserId)
                                .addListenerForSingleValueEvent(new LikeListener(noteInfo, context));
                    }

                    // Set like state for the user
                    likeState = 1;
                } else {

                    // Delete note from firestore database
                    LikedNoteRemover.removeLikedNote(context, noteInfo);

                    // Delete note from realtime database
                    LikeRemover.removeLike(noteInfo);

                    // Set like state for the user
                    likeState = 0;
                }
                // break, rather than return, lets the button update after the switch show the new
                // likeState.
                break;

            // Mirror of the like toggle. From 1, the like is removed and a dislike is written,
            // giving 2. From 0, a dislike is written, giving 2. From 2, the dislike is removed,
            // giving 0.
            case R.id.btn_dislikes:

                // Debug
                Logger.log("btn_dislikes");

                // Check note parameter
                if (noteInfo == null) {
                    return;
                }

                // If "like" already exists
                if (likeState == 1) {

                    // Delete note from firestore database
                    LikedNoteRemover.removeLikedNote(context, noteInfo);

                    // Delete note from realtime database
                    LikeRemover.removeLike(noteInfo);
                }

                // If the "dislike" request is new one
                if (likeState != 2) {

                    // Save note to firestore database
                    Logger.log("saveLikedPublicNote");
                    FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                    LikeRecord record = new LikeRecord();
                    record.setId(noteInfo.getNoteId());
                    record.setTimestamp(System.currentTimeMillis());
                    // The dislike record uses the same shape and key as the like record, but goes
                    // to the notesDisliked collection.
                    FirestoreUtils.userCollection(firestore.collection("users"), "notesDisliked")
                            .document(noteInfo.getNoteId())
                            .set(record)
                            .addOnSuccessListener(new DocumentWriteSuccessListener())
                            .addOnFailureListener(new DocumentWriteFailureListener());

                    // Save note to realtime database
                    Logger.log("updatePublicNoteLikes");
                    String currentUserId = VocaUtils.getCurrentUserId();
                    if (!"".equals(currentUserId)) {
                        // Same single read as for likes, on the dislikes branch, handed to
                        // DislikeListener.
                        FirebaseDatabase.getInstance().getReference()
                                .child("data")
                                .child("notes")
                                .child(noteInfo.getNoteId())
                                .child("dislikes")
                                .child(currentUserId)
                                .addListenerForSingleValueEvent(new DislikeListener(noteInfo, context));
                    }

                    // Set like state for the user
                    likeState = 2;
                } else {

                    // Delete note from firestore database
                    DislikedNoteRemover.removeDislikedNote(context, noteInfo);

                    // Delete note from realtime database
                    DislikeRemover.removeDislike(noteInfo);

                    // Set like state for the user
                    likeState = 0;
                }
                break;

            default:
                // Clicks from any other view return here without touching the buttons.
                return;
        }

        // Set like button(s) state
        ButtonStateUpdater.update(activity2, likeState, likeButton, dislikeButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here: the bus registration runs first, then activity2 and context are
        // set before setupToolbar and the adapter read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_words_in_note);
        Logger.log("onCreate");

        // Register this activity's producers and handlers on the event bus
        EventBus bus = BusProvider.bus;
        bus.enforcer.enforce(bus);
        // Each producer method found on this activity is stored per event type. putIfAbsent makes
        // a second producer for the same type an error, and each handler already waiting on that
        // type is sent the producer's result at once.
        HashMap foundProducers = (HashMap) ((EventFinderImpl) bus.handlerFinder).findAllProducers(this);
        for (Class type : (Set<Class>) foundProducers.keySet()) {
            EventProducer producer = (EventProducer) foundProducers.get(type);
            EventProducer previousProducer = bus.producersByType.putIfAbsent(type, producer);
            if (previousProducer != null) {
                throw new IllegalArgumentException("Producer method for type " + type + " found on type "
                        + producer.target.getClass() + ", but already registered by type "
                        + previousProducer.target.getClass() + ".");
            }
            Set<EventHandler> handlers = bus.handlersByType.get(type);
            if (handlers != null && !handlers.isEmpty()) {
                for (EventHandler handler : handlers) {
                    bus.dispatchProducerResultToHandler(handler, producer);
                }
            }
        }
        // Handlers are kept per event type in a CopyOnWriteArraySet, so a dispatch that is already
        // iterating is not disturbed by later changes. If another set was stored first,
        // putIfAbsent keeps that one. addAll returns false when none of this activity's handlers
        // were new, which is reported as a double registration.
        HashMap foundHandlers = (HashMap) ((EventFinderImpl) bus.handlerFinder).findAllSubscribers(this);
        for (Class type : (Set<Class>) foundHandlers.keySet()) {
            Set handlers = bus.handlersByType.get(type);
            if (handlers == null) {
                handlers = new CopyOnWriteArraySet<>();
                Set<EventHandler> existingHandlers = bus.handlersByType.putIfAbsent(type, handlers);
                if (existingHandlers != null) {
                    handlers = existingHandlers;
                }
            }
            if (!handlers.addAll((Set) foundHandlers.get(type))) {
                throw new IllegalArgumentException("Object already registered.");
            }
        }
        // This second pass runs only after all handlers are in. Each new handler whose type has a
        // valid producer gets that producer's value, handlers marked invalid are passed over, and
        // the loop stops if the producer turns invalid partway through.
        for (Map.Entry entry : (Set<Map.Entry>) foundHandlers.entrySet()) {
            Class type = (Class) entry.getKey();
            EventProducer producer = bus.producersByType.get(type);
            if (producer != null && producer.valid) {
                for (EventHandler handler : (Set<EventHandler>) entry.getValue()) {
                    if (!producer.valid) {
                        break;
                    }
                    if (handler.valid) {
                        bus.dispatchProducerResultToHandler(handler, producer);
                    }
                }
            }
        }

        // activity2 and context are fields of the base activity that the adapter, the popups and
        // openWordView read later.
        activity2 = this;
        context = this;

        // Get intent extras
        Intent intent = getIntent();
        // Every ownership check below calls equals on userId, so the "userId" extra must be
        // present.
        userId = intent.getStringExtra("userId");
        noteId = intent.getStringExtra("noteId");

        // Get title from intent
        noteTitle = intent.getStringExtra("title");
        setupToolbar(noteTitle);
        setupNavigationHeader();

        // Publicity
        publicity = intent.getIntExtra("publication", 0);

        // Debug
        Logger.log("noteId:" + noteId);
        Logger.log("userId:" + userId);
        Logger.log("FirebaseAuthMO.getUId():" + VocaUtils.getCurrentUserId());

        // Set up publicMO data
        if (!userId.equals(VocaUtils.getCurrentUserId())) {
            noteInfo = new NoteEntry();
            noteInfo.setUserId(userId);
            noteInfo.setNoteId(noteId);
            noteInfo.setWords(intent.getIntExtra("words", 0));
            noteInfo.setLikes(intent.getIntExtra("likes", 0));
            noteInfo.setDislikes(intent.getIntExtra("dislikes", 0));
        }

        // Current language
        PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en");
        noteListView = findViewById(R.id.drag_list_view);
        noteListView.getRecyclerView().setVerticalScrollBarEnabled(true);

        // Add the swipe listener
        if (userId.equals(VocaUtils.getCurrentUserId())) {
            // Swiping is wired only when the signed-in user owns the note.
            noteListView.setSwipeListener(new WordNoteSwipeListener(this));
        }

        // Set layout manager
        noteListView.setLayoutManager(new LinearLayoutManager(this));

        // Set adapter
        WordListAdapter wordListAdapter = new WordListAdapter(mItemArray, R.layout.list_word_searched_swipe, R.id.lay_item, false);
        noteListView.setAdapter(wordListAdapter, true);
        // Dragging is turned off both ways, so rows cannot be reordered on this screen.
        noteListView.setCanDragHorizontally(false);
        noteListView.setDragEnabled(false);

        // Debug
        Logger.log("loadWordList");

        // This adapter replaces the one set above and wraps the same mItemArray. It is the adapter
        // that onLoadingState later reaches through getAdapter.
        WordListAdapter listAdapter = new WordListAdapter(mItemArray, R.layout.list_word_searched_swipe, R.id.lay_item, false);
        noteListView.setAdapter(listAdapter, true);

        // Set up noteQuery
        if (userId.equals(VocaUtils.getCurrentUserId())) {

            // Create a CollectionReference to user wordsInNote collection
            CollectionReference wordsRef = FirestoreUtils.userCollection(db.collection("users"), "wordsInNote");

            // Create a noteQuery for word notes
            noteQuery = wordsRef.whereEqualTo("noteId", noteId);
        } else {

            // Create a reference to public shared notes collection
            CollectionReference notesRef = db.collection("notes");

            // Query the note's words collection of the note owner
            noteQuery = notesRef.document(userId).collection(noteId);
        }

        // Load the note's words
        noteQuery.get().addOnSuccessListener(new NoteWordsLoadListener(this));

        // Set up bottom navigation
        LinearLayout layEdit = findViewById(R.id.lay_edit);
        TextView txtEdit = findViewById(R.id.txt_edit);
        // Clicks on the edit text go to this activity's onClick, which opens WordsInNoteEdit.
        txtEdit.setOnClickListener(this);
        LinearLayout layButtons = findViewById(R.id.lay_buttons);

        // Set like button(s) click listeners
        likeButton = findViewById(R.id.btn_likes);
        likeButton.setOnClickListener(this);
        dislikeButton = findViewById(R.id.btn_dislikes);
        dislikeButton.setOnClickListener(this);

        // Set up layout
        if (!userId.equals(VocaUtils.getCurrentUserId())) {

            // Read the user's like state for this note
            FirebaseDatabase.getInstance().getReference()
                    .child("data")
                    .child("notes")
                    .child(noteInfo.getNoteId())
                    .child("likes")
                    .child(VocaUtils.getCurrentUserId())
                    .addListenerForSingleValueEvent(new NoteLikeCheckListener(this));

            // Shared note: noteInfo was built under the same condition, so getNoteId above cannot
            // meet a null. The like state is read once from data/notes/<noteId>/likes/<uid> and
            // handed to NoteLikeCheckListener with this activity, and the edit area's children are
            // removed.
            layEdit.removeAllViews();

        } else { // User's notes

            // Own note: the rating area's children are removed, so only the edit link remains.
            layButtons.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registration using the same finder. A producer or handler that is not
        // found on the bus is reported as an exception.
        super.onDestroy();

        // Unregister this activity's producers and handlers from the event bus
        EventBus bus = BusProvider.bus;
        bus.enforcer.enforce(bus);
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) ((EventFinderImpl) bus.handlerFinder).findAllProducers(this)).entrySet()) {
            Class type = (Class) entry.getKey();
            EventProducer registeredProducer = bus.producersByType.get(type);
            EventProducer producer = (EventProducer) entry.getValue();
            if (producer == null || !producer.equals(registeredProducer)) {
                throw new IllegalArgumentException("Missing event producer for an annotated method. Is "
                        + getClass() + " registered?");
            }
            // The removed producer is marked invalid, so a dispatch loop already running, like the
            // one in onCreate, stops using it.
            bus.producersByType.remove(type).valid = false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) ((EventFinderImpl) bus.handlerFinder).findAllSubscribers(this)).entrySet()) {
            Class type = (Class) entry.getKey();
            Set<EventHandler> registeredHandlers = bus.handlersByType.get(type);
            Collection handlers = (Collection) entry.getValue();
            if (registeredHandlers == null || !registeredHandlers.containsAll(handlers)) {
                throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                        + getClass() + " registered?");
            }
            for (EventHandler handler : registeredHandlers) {
                if (handlers.contains(handler)) {
                    // Handlers are marked invalid before they are removed, so an iteration over an
                    // older snapshot of the copy-on-write set skips them.
                    handler.valid = false;
                }
            }
            registeredHandlers.removeAll(handlers);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    /**
     * Posted by WordsInNoteEdit when it closes: the note's words are loaded again, as onCreate loads
     * them, so the list shows the removed words and the new order.
     */
    @EventFinderImpl.Subscribe
    public void onLoadingState(LoadingState state) {
        // Empty the rows
        wordItems.clear();
        // mItemArray is the list the adapter wraps, so clearing it before the notify leaves the
        // list with no rows until the new query result arrives.
        mItemArray.clear();
        noteListView.getAdapter().notifyDataSetChanged();

        // Load the note's words
        noteQuery.get().addOnSuccessListener(new NoteWordsLoadListener(this));
    }

    /**
     * Binds Pair rows whose first value is a stable Long id and whose second value is a NoteWord.
     */
    public class WordListAdapter extends DragItemAdapter<Pair<Long, Object>, WordListAdapter.WordViewHolder> {

        public int layoutResId;
        public int grabHandleId;
        public boolean dragOnLongPress;

        public WordListAdapter(ArrayList<Pair<Long, Object>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            super();
            layoutResId = layoutId;
            this.grabHandleId = grabHandleId;
            this.dragOnLongPress = dragOnLongPress;
            setItemList(list);
        }

        @Override
        public long getUniqueItemId(int position) {
            // The drag library uses the Long in each Pair as the row's stable id, so each row
            // needs a distinct value.
            return mItemList.get(position).first;
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new WordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final WordViewHolder holder, final int position) {
            // The super call sets up the library's per-holder drag state. Each bind parses the
            // stored JSON again and uses only the first item of the response, so JSON with no
            // items makes get(0) throw. The translation language is read from preferences each
            // time, with "en" as the default.
            super.onBindViewHolder(holder, position);

            // Update the view holder
            holder.itemView.setTag(mItemList.get(position));
            // A recycled row drops the pressed background that opening another word left on it.
            holder.item.setBackground(holder.background);

            // Get user note object
            final NoteWord noteWord = (NoteWord) mItemList.get(position).second;

            // Parse the stored word data
            final WordListResponse response = (new Gson()).fromJson(noteWord.getJson(), WordListResponse.class);

            // Set word title
            holder.wordView.setText(response.getItems().get(0).getWord());

            // Set word meaning
            holder.wordTextView.setText(Html.fromHtml(VocaUtils.buildWordHtml(context, response.getItems().get(0), VocaUtils.getLanguageId(PrefsHelper.getString(context, "LANGUAGE_TO_TRANSLATE", "en")))), TextView.BufferType.SPANNABLE);

            // Set play button on click listener
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the first item of the response parsed in this bind, which the listener
                    // captures.
                    AudioPlayer.playAudio(context, response.getItems().get(0));
                }
            });

            // More button click listener
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row layout is captured so the view-word action can give this row the
                    // pressed background.
                    final LinearLayout item = holder.item;

                    // A new popup is built on every tap of the more button.
                    PopupWindow popup = new PopupWindow(activity2);
                    int location[] = new int[2];
                    // getLocationOnScreen gives the top-left corner of the tapped button in screen
                    // pixels. With NO_GRAVITY these values become absolute offsets, so location
                    // {900, 400} shows the popup at x 900, y 400.
                    view.getLocationOnScreen(location);
                    Point point = new Point();
                    point.x = location[0];
                    point.y = location[1];

                    LinearLayout linearLayout = (LinearLayout) activity2.findViewById(R.id.popup);
                    LayoutInflater inflater = (LayoutInflater) activity2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.popup_more_word_list, linearLayout);
                    // Own notes use the popup_more_word_list_my layout, which supplies the
                    // btn_remove view that the remove handler below looks up.
                    if (userId.equals(VocaUtils.getCurrentUserId())) {
                        customView = inflater.inflate(R.layout.popup_more_word_list_my, linearLayout);
                    }

                    TextView btnAdd = customView.findViewById(R.id.btn_add_to_list);
                    // The add-to-list action gets this adapter, the popup and the bound word.
                    btnAdd.setOnClickListener(new AddToListListener(WordListAdapter.this, popup, noteWord));

                    // Set content view
                    popup.setContentView(customView);

                    // Size the popup window to its content
                    popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Dismiss on outside touch
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(true);
                    // A non-null background lets outside touches dismiss the popup on older
                    // Android versions. Transparent keeps the popup layout's own look.
                    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Show the popup window at the clicked button's location
                    popup.showAtLocation(customView, Gravity.NO_GRAVITY, point.x, point.y);

                    // View word
                    TextView btnView = customView.findViewById(R.id.btn_view);
                    // Wired after showAtLocation; the view is the one being shown, so the listener
                    // is active at once.
                    btnView.setOnClickListener(new ViewWordListener(WordListAdapter.this, item, noteWord));

                    // Remove word
                    if (userId.equals(VocaUtils.getCurrentUserId())) {
                        // Remove is wired only for the owner. It gets the position from this bind,
                        // together with the word and the popup.
                        TextView btnRemove = customView.findViewById(R.id.btn_remove);
                        btnRemove.setOnClickListener(new RemoveWordListener(WordListAdapter.this, noteWord, popup, position));
                    }
                }
            });

            // Set note item on click listener
            holder.wordTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the meaning text opens the word. holder.item is passed so the row
                    // takes the pressed background until its next bind.
                    openWordView(WordListAdapter.this, holder.item, noteWord);
                }
            });
        }

        @Override
        public void onViewAttachedToWindow(WordViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        /**
         * Lets the static openWordView reach the outer activity's activity2, context and
         * startActivity.
         */
        public WordsInNote getWordsInNote() {
            return WordsInNote.this;
        }

        public class WordViewHolder extends DragItemAdapter.ViewHolder {

            public LinearLayout item;
            public ImageButton playButton;
            public TextView wordView;
            public TextView wordTextView;
            public ImageButton more;
            // The row's own background, before any pressed one.
            public Drawable background;

            public WordViewHolder(final View itemView) {
                // For this screen the grab handle is lay_item and long-press dragging is off, as
                // passed by the constructor calls in onCreate.
                super(itemView, grabHandleId, dragOnLongPress);
                item = itemView.findViewById(R.id.lay_item);
                playButton = itemView.findViewById(R.id.btn_play);
                wordView = itemView.findViewById(R.id.txt_word);
                wordTextView = itemView.findViewById(R.id.txt_word_text);
                more = itemView.findViewById(R.id.btn_img_more);
                // Captured once per holder, before any pressed drawable is set, so
                // onBindViewHolder can restore it.
                background = item.getBackground();
            }

            @Override
            public void onItemClicked(View view) {
            }

            @Override
            public boolean onItemLongClicked(View view) {
                // Returning true marks long clicks as handled; dragging is turned off in onCreate
                // anyway.
                return true;
            }

        }
    }

    /**
     * Opens WordView with the word and its stored JSON. The row then keeps the pressed background
     * until it is bound again.
     */
    public static void openWordView(final WordListAdapter adapter, LinearLayout item, NoteWord word) {

        // The extras are the word and its stored JSON, the same JSON that onBindViewHolder parses
        // for the row.
        Intent intent = new Intent(adapter.getWordsInNote().activity2, WordView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("word", word.getWord());
        intent.putExtra("json", word.getJson());
        adapter.getWordsInNote().startActivity(intent);
        adapter.getWordsInNote().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        item.setBackground(adapter.getWordsInNote().context.getResources().getDrawable(R.drawable.btn_text_pressed));
    }
}
