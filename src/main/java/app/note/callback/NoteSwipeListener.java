/*
 * Lets only note rows of the drag list be swiped, and deletes a note when its row is swiped left.
 * The second value of each item's Pair tag decides which kind of row it is.
 */
package app.note.callback;

import note.NoteData;
import app.util.Pair;
import com.mirefen.voca.kor.test.start.act.note.WordNotes;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

public class NoteSwipeListener extends ListSwipeHelper.OnSwipeListenerAdapter {
    private final WordNotes notes;

    public NoteSwipeListener(WordNotes notes) {
        this.notes = notes;
    }

    @Override
    public void onItemSwipeStarted(ListSwipeItem item) {
        Pair pair = (Pair) item.getTag();
        // Rows whose pair holds anything other than NoteData get direction NONE, so they cannot be
        // swiped.
        boolean isNote = pair.second instanceof NoteData;
        if (isNote) {
            item.setSwipeInStyle(ListSwipeItem.SwipeInStyle.SLIDE);
            item.setSupportedSwipeDirection(ListSwipeItem.SwipeDirection.LEFT);
        }
        else {
            item.setSwipeInStyle(ListSwipeItem.SwipeInStyle.SLIDE);
            item.setSupportedSwipeDirection(ListSwipeItem.SwipeDirection.NONE);
        }
    }

    @Override
    public void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection swipedDirection) {
        if (swipedDirection == ListSwipeItem.SwipeDirection.LEFT) {
            Pair pair = (Pair) item.getTag();
            notes.mDragListView.getAdapter().getPositionForItem(pair);
            // The cast holds because only NoteData rows were given LEFT when the swipe started.
            NoteData note = (NoteData) pair.second;
            WordNotes.deleteWordsInNote(notes, note);
        }
    }
}
