/*
 * Edits the word list of one note. onCreate reads the note from the Intent, queries the
 * "wordsInNote" documents whose noteId matches, and passes the result to WordListLoadListener. The
 * rows sit in a one-column BoardView where they can be dragged, checked and removed; every
 * checkbox change goes through refreshCheckState, which turns the Remove button on or off. Remove
 * deletes the checked rows from items and from Firestore. Done writes a new order for each row
 * whose position has changed, then calls finish once every row is counted. publication chooses
 * where the writes go: 0 writes only the user's copy, and 1 also writes the public copy under
 * "notes" in the same batch.
 */
package com.mirefen.voca.kor.test.start.act.word;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.voca.kor.test.start.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.WriteBatch;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import ads.AdActivity;
import app.study.FirestoreUtils;
import app.note.callback.ErrorLogger;
import app.bus.BusProvider;
import event.LoadingState;
import app.word.listener.BoardDragCallback;
import app.word.listener.EmptyBoardListener;
import app.word.listener.WordListLoadListener;
import logging.Logger;
import app.note2.CheckableNoteWord;
import app.preference.ui.VocaUtils;
import app.util.Pair;

/**
 * 설명: 단어장 안 단어 목록 수정 기능
 * 목표: 단어장 안 단어 목록 수정 기능
 * 기능: 단어장 안 단어 목록 수정 기능
 */
public class WordsInNoteEdit extends AdActivity implements View.OnClickListener {

    /* variable defaults */
    public static final int DEFAULT_VALUE = 0;

    /* variables */
    public String userId = null;
    /**
     * Read from the Intent in onCreate. noteId filters the loaded word documents, and for a public
     * note it also names the collection under the current user's document in "notes".
     */
    public String noteId = null;
    public String title = null;
    /**
     * Remove and Done branch on this value. 0 takes the private-note path and 1 the public-note
     * path, as the branch comments in onClick say. A missing extra gives 0.
     */
    public int publication = DEFAULT_VALUE;

    public TextView removeButton;
    public LinearLayout loadingLayout;
    public BoardView boardView;
    public EditAdapter adapter;
    /**
     * Row data shared by onClick, refreshCheckState and EditAdapter's bind, which reads rows from
     * here by position. Each Pair holds a Long row id and a CheckableNoteWord. The order of this
     * list is the order that Done saves.
     */
    public ArrayList<Pair<Long, Object>> items = new ArrayList<>();

    /* firebase */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Activity Life Cycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_words_in_note_edit);
        // activity is inherited from AdActivity, and updateRemoveButton resolves colours through
        // it, so it must be set before updateRemoveButton is first called below.
        activity = this;

        // toolbar button
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // bundle data
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        noteId = intent.getStringExtra("noteId");
        title = intent.getStringExtra("title");
        // When the extra is missing, the default 0 sends this note down the private-note paths.
        publication = intent.getIntExtra("publication", DEFAULT_VALUE);

        actionBar.setTitle(title + " " + getString(R.string.word_note_edit));

        /* =================== Screen Items =================== */

        // Loading
        this.loadingLayout = findViewById(R.id.lay_loading);
        // Shown while the note's words are fetched. Remove and finish hide it again.
        this.loadingLayout.setVisibility(View.VISIBLE);

        // button
        removeButton = findViewById(R.id.btn_remove);
        removeButton.setOnClickListener(this);
        // Starts disabled, because no row is checked yet.
        updateRemoveButton(false);

        CheckBox allCheckBox = findViewById(R.id.chk_all);
        allCheckBox.setOnCheckedChangeListener(new CheckAllListener(this));

        TextView doneButton = findViewById(R.id.txt_done);
        doneButton.setOnClickListener(this);


        /* =================== Set up Drag-List =================== */

        boardView = findViewById(R.id.board_view);

        // make BoardView
        boardView.setColumnWidth(getResources().getDisplayMetrics().widthPixels);
        boardView.setSnapToColumnsWhenScrolling(true);
        boardView.setSnapToColumnWhenDragging(false);
        boardView.setSnapDragItemToTouch(true);
        // While a row is dragged, this floating view shows it, copying the row's checkbox state
        // and word text.
        boardView.setCustomDragItem(new EditDragItem(this, R.layout.list_word_searched_drag));
        boardView.setSnapToColumnInLandscape(false);
        boardView.setColumnSnapPosition(BoardView.ColumnSnapPosition.CENTER);
        boardView.setBoardListener(new EmptyBoardListener(this));
        boardView.setBoardCallback(new BoardDragCallback(this));

        // add Adapter
        adapter = new EditAdapter( items, R.layout.list_word_searched_drag, com.mirefen.voca.kor.test.start.R.id.item_layout, true);
        boardView.addColumn(adapter, null, null,false);

        /* =================== Load Notes =================== */
        long startTime = System.currentTimeMillis();
        CollectionReference mainNoteCollection = firestore.collection("users");
        // The word documents come from the "wordsInNote" collection that
        // FirestoreUtils.userCollection derives from "users". The query below keeps only those
        // whose noteId matches this note.
        CollectionReference subNoteCollection = FirestoreUtils.userCollection(mainNoteCollection, "wordsInNote");

        Query query = subNoteCollection.whereEqualTo("noteId", noteId);
        query.get().addOnSuccessListener(new WordListLoadListener(this, startTime));
    }

    /* Update Remove button */
    public final void updateRemoveButton(boolean enabled) {
        int colorId;
        ColorStateList colorStateList;
        if (enabled) {
            removeButton.setClickable(true);

            colorId = R.color.btn_text_ok;
            // Before API 23 (M) only the getColorStateList overload without a theme exists. From M
            // on, the activity's theme is passed so that themed colours resolve.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                colorStateList = activity.getResources().getColorStateList(colorId);
            } else {
                colorStateList = activity.getResources().getColorStateList(colorId, activity.getTheme());
            }
            removeButton.setTextColor(colorStateList);

        } else {
            removeButton.setClickable(false);

            colorId = R.color.grey_400;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                colorStateList = activity.getResources().getColorStateList(colorId);
            } else {
                colorStateList = activity.getResources().getColorStateList(colorId, activity.getTheme());
            }
            removeButton.setTextColor(colorStateList);
        }
    }

    /**
     * Created with false and posted on BusProvider.bus each time finish runs.
     */
    public LoadingState loadingState = new LoadingState(false);
    @Override
    public void onClick(View v) {
        // Only the btn_remove and txt_done views are handled. Clicks on any other view fall
        // through and do nothing.
        switch (v.getId()) {
            // Remove Button Clicked
            case R.id.btn_remove:

                // Loading 창열기
                this.loadingLayout.setVisibility(View.VISIBLE);

                // An explicit iterator lets checked rows be removed from items in the same pass
                // that finds them.
                Iterator<Pair<Long, Object>> iterator = items.iterator();

                // One-element arrays, so the anonymous callbacks can change the counts. Firestore
                // calls these listeners on the main thread after this click handler returns, so
                // removeCount already holds the full total when they compare it. For example, with
                // three checked rows removeCount is 3, and the callback that brings
                // onRemoveComplete to 3 hides the loading layer.
                int[] onRemoveComplete = new int[] {0};
                int[] removeCount = new int[] {0};

                while (iterator.hasNext()) {
                    Pair<Long, Object> pair = iterator.next();
                    CheckableNoteWord word = (CheckableNoteWord) pair.second;
                    if (word.isChecked()) {
                        iterator.remove();
                        removeCount[0]++;


                        // For a private note, only the user's own document with the word's id is
                        // deleted.
                        if (publication == 0) { // private note
                            FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote").document(word.getId())
                                .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        onRemoveComplete[0]++;
                                        // The loading layer hides when every issued delete has
                                        // returned; a failed delete is logged and counted too.
                                        if (onRemoveComplete[0] == removeCount[0]) {
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    ErrorLogger.logError("Error deleting document", e);
                                    onRemoveComplete[0]++;
                                    if (onRemoveComplete[0] == removeCount[0]) {
                                        loadingLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else if (publication == 1) { // public note
                            // The two deletes run only when the note's owner, the userId extra, is
                            // the signed-in user. The public copy lives in the noteId collection
                            // under the current user's document in "notes", with the word's id as
                            // its name.
                            if (userId.equals(VocaUtils.getCurrentUserId())) { // author
                                // A WriteBatch commits both deletes together, so either the public
                                // copy and the private copy both go or neither does.
                                WriteBatch batch = firestore.batch();
                                DocumentReference originPublicNoteDocument = firestore.collection("notes").document(VocaUtils.getCurrentUserId()).collection(noteId).document(word.getId());
                                DocumentReference clonedPrivateNoteDocument = FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote").document(word.getId());
                                batch.delete(originPublicNoteDocument);
                                batch.delete(clonedPrivateNoteDocument);
                                batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        // The batch result is only logged, and completion counts
                                        // toward the total whether the commit succeeded or failed.
                                        Logger.logd("task.getException():" + task.getException());
                                        onRemoveComplete[0]++;
                                        if (onRemoveComplete[0] == removeCount[0]) {
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
                // Rows were removed from items directly, so the adapter is told to redraw the
                // whole list.
                adapter.notifyDataSetChanged();
                // The checked rows are gone, so this greys Remove until a row is checked again.
                refreshCheckState(this);
                break;

            // Done Button Clicked
            case R.id.txt_done:

                // Loading 창열기
                this.loadingLayout.setVisibility(View.VISIBLE);
                // onReorderCount counts every row that is finished, including rows whose order did
                // not change, and the screen closes when that count reaches items.size(). For
                // example, with four rows whose stored orders are 1, 3, 2, 4: rows 1 and 4 are
                // counted at once, two writes are sent, and the second callback brings the count
                // to 4 and calls finish. The callbacks run after this loop, so the unchanged rows
                // are already counted by then.
                int[] onReorderCount = new int[] {0};
                int[] reorderCount = new int[] {0};

                // Reorder
                for (int index = 0; index < items.size(); index++) {
                    CheckableNoteWord word = (CheckableNoteWord) items.get(index).second;
                    // Stored orders are 1-based: the first row gets 1.
                    int order = index + 1;
                    // Only rows whose stored order differs from their current position are
                    // written.
                    if (word.getOrder() != order) { // Database Reordering
                        reorderCount[0]++;

                        // 정렬 저장 (publication에 따라 다른 메서드 호출)
                        if (publication == 0) { // private note
                            // Only the "order" field of the user's copy is updated.
                            FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote").document(word.getId())
                                    .update("order", order)
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            onReorderCount[0]++;
                                            if (onReorderCount[0] == items.size()) {
                                                WordsInNoteEdit.this.finish();
                                            }
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            // A failed write is logged and counted, as the public
                                            // note's batch is, so the screen still closes.
                                            ErrorLogger.logError("Error updating document", e);
                                            onReorderCount[0]++;
                                            if (onReorderCount[0] == items.size()) {
                                                WordsInNoteEdit.this.finish();
                                            }
                                        }
                                    });
                        } else if (publication == 1) { // public note
                            WriteBatch batch = firestore.batch();
                            // The in-memory word takes its new order on this path.
                            word.setOrder(order);
                            // The public copy is addressed under the current user's id, and the
                            // private copy under the word's id in the user's "wordsInNote"
                            // collection. Both are updated in one batch.
                            DocumentReference originalDoc = firestore.collection("notes").document(VocaUtils.getCurrentUserId()).collection(noteId).document(word.getId());
                            DocumentReference clonedPrivateNoteDoc = FirestoreUtils.userCollection(firestore.collection("users"), "wordsInNote").document(word.getId());
                            batch.update(originalDoc, "order", order);
                            batch.update(clonedPrivateNoteDoc, "order", order);

                            batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    Logger.logd("task.getException():" + task.getException());
                                    onReorderCount[0]++;
                                    if (onReorderCount[0] == items.size()) {
                                        WordsInNoteEdit.this.finish();
                                    }
                                }
                            });
                        }
                    } else { // order unchanged, counts as done
                        onReorderCount[0]++;
                    }
                }
                // When any writes were sent, finish is called from a callback instead of here.
                if (reorderCount[0] == 0) { // 저장할 것이 없는 경우, 편집 종료
                    finish();
                }
                break;
        }
    }

    /**
     *  ListAdapter Class
     */
    public class EditAdapter extends DragItemAdapter {

        /**
         * The layout inflated for each row, the id of the grab-handle view, and whether dragging
         * starts on a long press. EditViewHolder passes the last two to
         * DragItemAdapter.ViewHolder.
         */
        public int layoutId;
        public int grabHandleId;
        public boolean dragOnLongPress;

        public EditAdapter(ArrayList<Pair<Long, Object>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            this.layoutId = layoutId;
            this.grabHandleId = grabHandleId;
            this.dragOnLongPress = dragOnLongPress;
            // Hands the shared items list to DragItemAdapter, whose mItemList backs
            // getUniqueItemId.
            setItemList(list);
        }

        @Override
        public long getUniqueItemId(int position) {
            // A row's stable id is the Long stored in its Pair, so each row needs its own id for
            // the drag adapter to tell the rows apart.
            return (Long) ((Pair) mItemList.get(position)).first;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new EditViewHolder(view);
        }

        /**
         * Both bind overloads the framework may call cast the holder to EditViewHolder and forward
         * to the one typed bind method, so every row is bound the same way.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((EditViewHolder) holder, position);
        }

        public void onBindViewHolder(EditViewHolder holder, final int position) {
            // DragItemAdapter's own binding runs before the row's views are filled.
            super.onBindViewHolder(holder, position);
            final CheckableNoteWord word = (CheckableNoteWord) items.get(position).second;
            holder.wordView.setText(word.getWord(), TextView.BufferType.SPANNABLE);
            // The listener is replaced before setChecked runs below. This way a recycled holder
            // writes check changes to this row's word and not to the word it showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    word.setChecked(isChecked);
                    refreshCheckState(WordsInNoteEdit.this);
                }
            });

            // Restores the checkbox from the model. This fires the new listener, which stores the
            // same value and refreshes the Remove button.
            if (word.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        @Override
        public void onBindViewHolder(final DragItemAdapter.ViewHolder holder, final int position) {
            onBindViewHolder((EditViewHolder) holder, position);
        }


        /**
         * Layout Holder Class
         */
        public class EditViewHolder extends DragItemAdapter.ViewHolder {
            public CheckBox checkBox;
            public TextView wordView;

            public EditViewHolder(View itemView) {
                // Passes the adapter's grab-handle id and long-press setting, so every row uses
                // the same drag handling.
                super(itemView, grabHandleId, dragOnLongPress);
                this.checkBox = itemView.findViewById(R.id.chk_delete);
                this.wordView = itemView.findViewById(R.id.txt_word);
            }

            /**
             * A plain tap on a row does nothing. Checking a row happens only through its checkbox.
             */
            @Override
            public void onItemClicked(View view) {
            }

            @Override
            public boolean onItemLongClicked(View view) {
                // Reports every long click as handled.
                return true;
            }
        }
    }


    /**
     * Scans items and stops at the first checked word. Remove is enabled if one is found and
     * disabled otherwise, so an empty list leaves it disabled.
     */
    public static void refreshCheckState(WordsInNoteEdit activity) {
        // Is no item checked?
        boolean noChecks = true;

        for (int index = 0; index < activity.items.size(); index++) {
            Pair<Long, Object> pair = activity.items.get(index);
            CheckableNoteWord word = (CheckableNoteWord) pair.second;
            if (word.isChecked()) {
                noChecks = false;
                break;
            }
        }
        if (noChecks) {
            activity.updateRemoveButton(false);
        } else {
            activity.updateRemoveButton(true);
        }
    }

    /* Events */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes the screen through the overridden finish.
            case android.R.id.home :
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Every way of closing goes through here, whether the up button or a Done path. Besides
     * closing, it hides the loading layer and posts loadingState on the bus.
     */
    @Override
    public void finish() {
        super.finish();

        this.loadingLayout.setVisibility(View.GONE);

        // Loading 창 닫기
        BusProvider.bus.post(this.loadingState);
    }

    /**
     * The floating view used while a row is dragged. It copies the source row's checkbox and text,
     * sizes itself to the row, raises its card elevation to 40 when dragging starts, and lowers it
     * to 6 when dragging ends.
     */
    public static class EditDragItem extends DragItem {

        public EditDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View originView, View dragView) {

            boolean isChecked = ((CheckBox) originView.findViewById(R.id.chk_delete)).isChecked();
            ((CheckBox) dragView.findViewById(R.id.chk_delete)).setChecked(isChecked);
            CharSequence word = ((TextView) originView.findViewById(R.id.txt_word)).getText();
            ((TextView) dragView.findViewById(R.id.txt_word)).setText(word);

            // Matches the 40 that onStartDragAnimation animates to, so the card's maximum
            // elevation covers the raised card.
            float maxElevation = 40;

            CardView dragCard = dragView.findViewById(R.id.card);
            CardView originCard = originView.findViewById(R.id.card);
            dragCard.setMaxCardElevation(maxElevation);
            // The lift starts from the source card's current elevation, so the floating card first
            // appears at the row's own depth.
            dragCard.setCardElevation(originCard.getCardElevation());

        }

        @Override
        public void onMeasureDragView(View originView, View dragView) {

            CardView dragCard = dragView.findViewById(R.id.card);
            CardView originCard = originView.findViewById(R.id.card);

            // Corrects for padding that differs between the two cards. For example, if the drag
            // card has 8 px of padding on each side and the source card has 4 px, widthDiff is 8,
            // and a 300 px source row gives a 308 px drag view.
            int widthDiff = dragCard.getPaddingLeft() - originCard.getPaddingLeft() + dragCard.getPaddingRight() - originCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - originCard.getPaddingTop() + dragCard.getPaddingBottom() - originCard.getPaddingBottom();

            int width = originView.getMeasuredWidth() + widthDiff;
            int height = originView.getMeasuredHeight() + heightDiff;

            // The layout params and an EXACTLY measure both fix the drag view at the computed
            // size.
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.card);
            float elevationOnStartDragging = 40;
            float startElevation = dragCard.getCardElevation();
            // ObjectAnimator drives the "CardElevation" property through CardView's
            // setCardElevation, from the current elevation up to 40 over 250 ms.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", startElevation, elevationOnStartDragging);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.card);
            float defaultCardElevation = 6;
            float endElevation = dragCard.getCardElevation();
            // Always returns to 6, whatever elevation the source card had before the drag.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", endElevation, defaultCardElevation);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }
    }
}
