/*
 * Key listener on the search input that runs SearchWord.search with the field's current text when
 * Enter is pressed down.
 */
package app.word.listener;

import android.view.KeyEvent;
import android.view.View;

import com.mirefen.voca.kor.test.start.act.word.SearchWord;

public class SearchWordKeyListener implements View.OnKeyListener {

    public final SearchWord searchWord;

    public SearchWordKeyListener(SearchWord searchWord) {
        this.searchWord = searchWord;
    }

    // ENTER버튼이벤트
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-up events and other keys return false, so they are not consumed and reach the view's
        // default handling.
        if (!(keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER)) {
            return false;
        }

        String word = searchWord.searchInput.getText().toString();
        searchWord.search(word);
        return true;
    }
}
