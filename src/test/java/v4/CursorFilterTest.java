/*
 * Drives CursorFilter against a SuggestionsAdapter whose suggestion query is overridden to return
 * a fixed cursor. It checks that nothing is queried while the search view's window is hidden. Once
 * visible, the query must go out with a limit of 50 and the result cursor must reach the adapter.
 * That row must then convert to its query text.
 */
package v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.view.ViewGroup;

import a5.SuggestionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CursorFilterTest {

    @Test
    public void shownSearchViewGetsTheQueriedSuggestions() {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] shown = {false};
        // Only getWindowVisibility is overridden, switched by the shown flag, so visibility is
        // controlled without attaching the view to a window.
        View searchView = new View(context) {
            @Override public int getWindowVisibility() { return shown[0] ? VISIBLE : GONE; }
        };
        // CursorAdapter needs the _id column; SUGGEST_COLUMN_QUERY holds the text expected from
        // convertResultToString.
        MatrixCursor rows = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_QUERY});
        rows.addRow(new Object[] {1, "사과"});
        // Records the call as query/limit, or stays null when no query runs.
        String[] asked = new String[1];
        // Answers the provider query itself: this test drives the filter, not a provider.
        SuggestionsAdapter adapter = new SuggestionsAdapter(context, android.R.layout.simple_list_item_1, searchView, null) {
            @Override public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query, int limit) {
                asked[0] = query + "/" + limit;
                return rows;
            }
            // newView and bindView are stubbed since no rows are drawn here.
            @Override public View newView(Context context, Cursor cursor, ViewGroup parent) { return null; }
            @Override public void bindView(View view, Context context, Cursor cursor) { }
        };
        CursorFilter filter = new CursorFilter(adapter);

        // Not shown: no query runs and the adapter keeps no cursor.
        filter.publishResults("사", filter.performFiltering("사"));
        assertNull(asked[0]);
        assertNull(adapter.getCursor());

        shown[0] = true;
        // performFiltering and publishResults are called in turn on the test thread, so each
        // result is in place before the assertions.
        filter.publishResults("사", filter.performFiltering("사"));

        assertEquals("사/50", asked[0]);
        assertSame(rows, adapter.getCursor());
        // The cursor is moved onto its row first, since conversion reads the current row.
        rows.moveToFirst();
        assertEquals("사과", filter.convertResultToString(rows));
    }
}
