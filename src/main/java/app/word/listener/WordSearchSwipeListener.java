/*
 * Swipe handler for the searched-words list. Only rows whose paired value is a BaseItem may be
 * swiped, and only to the left. A completed left swipe removes the word through
 * SearchedWordRepository and drops both its row and its words entry. listPosition moves back when
 * the removed word came before it, and then WordsSearched.indexOfWordItem runs with the new
 * position.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsSearched;
import com.woxthebox.draglistview.swipe.ListSwipeHelper;
import com.woxthebox.draglistview.swipe.ListSwipeItem;

import app.note2.BaseItem;
import app.note2.SearchedWord;
import app.preference.ui.VocaUtils;
import app.util.Pair;
import notes.firestore.SearchedWordRepository;

public class WordSearchSwipeListener extends ListSwipeHelper.OnSwipeListenerAdapter {

    public final WordsSearched searched;

    public WordSearchSwipeListener(WordsSearched searched) {
        super();
        this.searched = searched;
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
        if (swipedDirection != ListSwipeItem.SwipeDirection.LEFT) {
            return;
        }

        // On swipe end remove item at position of item with tag
        Pair<Long, ?> pair = (Pair<Long, ?>) item.getTag();
        // The row position is found from the tag pair, because removeItem works by index.
        int pos = searched.dragListView.getAdapter().getPositionForItem(pair);
        SearchedWord searchedWord = (SearchedWord) pair.second;
        SearchedWordRepository.removeSearchedWord(searchedWord);
        searched.dragListView.getAdapter().removeItem(pos);
        // The word's index is taken while it is still in words.
        int deletedIndex = VocaUtils.indexOfWord(searched.words, searchedWord);
        searched.words.remove(searchedWord);

        // With listPosition 3, removing index 1 makes it 2, while removing index 3 or later leaves
        // it at 3.
        if (deletedIndex < searched.listPosition) {
            searched.listPosition--;
        }

        WordsSearched.indexOfWordItem(searched, searched.listPosition);
        searched.dragListView.getAdapter().notifyDataSetChanged();
    }
}
