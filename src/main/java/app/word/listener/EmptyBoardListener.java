/*
 * Board listener whose callbacks all have empty bodies, so board events cause no effect here.
 * These cover item drags, item moves between positions and columns, focus changes and column
 * drags. The WordsInNoteEdit passed to the constructor is not stored.
 */
package app.word.listener;

import com.mirefen.voca.kor.test.start.act.word.WordsInNoteEdit;
import com.woxthebox.draglistview.BoardView;

public class EmptyBoardListener implements BoardView.BoardListener {
    public EmptyBoardListener(WordsInNoteEdit wordsInNote) {

    }

    @Override
    public void onItemDragStarted(int column, int row) {

    }

    @Override
    public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {

    }

    @Override
    public void onItemChangedPosition(int oldColumn, int oldRow, int newColumn, int newRow) {

    }

    @Override
    public void onItemChangedColumn(int oldColumn, int newColumn) {

    }

    @Override
    public void onFocusedColumnChanged(int oldColumn, int newColumn) {

    }

    @Override
    public void onColumnDragStarted(int position) {

    }

    @Override
    public void onColumnDragChangedPosition(int oldPosition, int newPosition) {

    }

    @Override
    public void onColumnDragEnded(int fromPosition, int toPosition) {

    }
}
