/*
 * Opens a word's detail screen when the popup's view option is tapped. It calls
 * WordAdapter.openWord with the row's layout, so the row is marked as pressed just as a tap on its
 * text would mark it.
 */
package app.list;

import android.view.View;
import android.widget.LinearLayout;

import app.dictionary.WordDefinition;

public class ViewWordClickListener implements View.OnClickListener {
    public final WordAdapter adapter;
    public final WordDefinition wordItem;
    public final LinearLayout layout;

    public ViewWordClickListener(WordAdapter adapter, WordDefinition wordItem, LinearLayout layout) {
        this.adapter = adapter;
        this.wordItem = wordItem;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        WordAdapter.openWord(adapter, wordItem, layout);
    }
}
