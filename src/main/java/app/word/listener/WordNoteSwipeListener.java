/*
 * Swipe handler for the note's word list. Only rows whose paired value is a BaseItem may be
 * swiped, and only to the left. A completed left swipe deletes the word through WordDeleter and
 * removes both its row and its wordItems entry. selectedIndex is then shifted so it stays on the
 * same word before WordsInNote.findItemIndex runs with it.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNote;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import app.note2.BaseItem;
import app.note2.NoteWord;
import app.preference.ui.VocaUtils;
import app.util.Pair;
import logging.Logger;
import notes.firestore.WordDeleter;

public class WordNoteSwipeListener extends ListSwipeHelper.OnSwipeListenerAdapter {

    public final WordsInNote note;

    public WordNoteSwipeListener(WordsInNote note) {
        super();
        this.note = note;
    }

    @Override
    public void onItemSwipeStarted(ListSwipeItem item) {
        Pair pair = (Pair) item.getTag();
        if (pair.second instanceof BaseItem) {
            item.setSwipeInStyle(ListSwipeItem.SwipeInStyle.SLIDE);
            item.setSupportedSwipeDirection(ListSwipeItem.SwipeDirection.LEFT);
        } else {
            item.setSwipeInStyle(ListSwipeItem.SwipeInStyle.SLIDE);
            item.setSupportedSwipeDirection(ListSwipeItem.SwipeDirection.NONE);
        }
    }

    @Override
    public void onItemSwipeEnded(ListSwipeItem item, ListSwipeItem.SwipeDirection swipedDirection) {
        Logger.log("onItemSwipeEnded");

        // Any swipe direction other than LEFT leaves the list and the stored word unchanged.
        if (swipedDirection != ListSwipeItem.SwipeDirection.LEFT) {
            return;
        }

        // On swipe end remove item at position of item with tag
        Pair<Long, ?> pair = (Pair<Long, ?>) item.getTag();
        // The row position is looked up from the tag pair, because removeItem works by index.
        int pos = note.noteListView.getAdapter().getPositionForItem(pair);
        NoteWord noteWord = (NoteWord) pair.second;
        WordDeleter.deleteWordFromNote(noteWord);
        note.noteListView.getAdapter().removeItem(pos);
        // The index is taken while the word is still in wordItems.
        int deletedIndex = VocaUtils.indexOfDefinition(note.wordItems, noteWord);
        note.wordItems.remove(noteWord);

        Logger.log("deletedIndex");

        // Only removals before the selection move it: with selectedIndex 4, deleting index 2 makes
        // it 3, while deleting index 4 or 6 leaves it at 4.
        if (deletedIndex < note.selectedIndex) {
            note.selectedIndex--;
        }

        WordsInNote.findItemIndex(note, note.selectedIndex);
        note.noteListView.getAdapter().notifyDataSetChanged();
    }
}
