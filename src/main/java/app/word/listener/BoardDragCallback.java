/*
 * Sets the drag and drop rules for the board: any item or column may be dragged and dropped
 * anywhere, because each of the four checks returns true. The constructor takes a WordsInNoteEdit
 * but keeps nothing from it.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNoteEdit;
import com.woxthebox.draglistview.BoardView;

public class BoardDragCallback implements BoardView.BoardCallback {
    public BoardDragCallback(WordsInNoteEdit wordsInNote) {

    }

    @Override
    public boolean canDragItemAtPosition(int column, int itemPosition) {
        return true;
    }

    @Override
    public boolean canDropItemAtPosition(int oldColumn, int oldItemPosition, int newColumn, int newItemPosition) {
        return true;
    }

    @Override
    public boolean canDragColumnAtPosition(int index) {
        return true;
    }

    @Override
    public boolean canDropColumnAtPosition(int oldIndex, int newIndex) {
        return true;
    }

}
