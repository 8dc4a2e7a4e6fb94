/*
 * Runs suggestion lookups for a search box. performFiltering queries up to 50 suggestions through
 * the adapter on the filter's worker thread, and publishResults hands the resulting cursor to the
 * adapter on the UI thread. While the adapter's search view or its window is not visible, the
 * query is skipped and the result is empty. A RuntimeException from the query is logged and also
 * treated as an empty result. An empty or unchanged result leaves the adapter's current cursor in
 * place, so the old suggestions stay on screen.
 */
package v4;

import a5.SuggestionsAdapter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

/**
 * Filter for the client's suggestions query. The client must also be a SuggestionsAdapter, since
 * every method casts it and would fail otherwise.
 */
public class CursorFilter extends Filter {

    public CursorFilterClient client;

    public interface CursorFilterClient {
    }

    public CursorFilter(CursorFilterClient client) {
        this.client = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        Cursor cursor = (Cursor)resultValue;
        return ((SuggestionsAdapter)client).convertToString(cursor);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = null;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter)client;
        if (constraint == null) {
            // A null constraint is treated as an empty query string.
            constraint = "";
        }

        // no query while the search view is not shown
        if (suggestionsAdapter.searchView.getVisibility() == View.VISIBLE
                && suggestionsAdapter.searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                // Example: typing "ab" queries the adapter's searchable with "ab" and a limit of
                // 50 rows.
                cursor = suggestionsAdapter.getSearchManagerSuggestions(suggestionsAdapter.searchable,
                        constraint.toString(), 50);
                // makes the query run here rather than on first use
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            // The count reflects the query already run above, and a cursor whose query threw has
            // been set to null by this point.
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((SuggestionsAdapter) client).getCursor();

        // The identity check avoids handing the adapter the cursor it already holds.
        if (results.values != null && results.values != oldCursor) {
            Cursor c = (Cursor)results.values;
            ((SuggestionsAdapter)client).changeCursor(c);
        }
    }
}
