package v4;

import a5.q0_2;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

/**
 * Filter for the client's suggestions query. The client must also be a q0_2, since every method
 * casts it and would fail otherwise.
 */
public class b_2 extends Filter {

    public a_2 a;

    public interface a_2 {
    }

    public b_2(a_2 client) {
        this.a = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        a_2 adapter = a;
        Cursor cursor = (Cursor)resultValue;
        return ((q0_2)adapter).convertToString(cursor);
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {

        a_2 adapter = a;

        Cursor cursor = null;
        q0_2 simpleCursorAdapter = (q0_2)adapter;
        // A null constraint is queried as an empty string instead of failing on toString.
        if (constraint == null) {
            constraint = "";
        }

        // no query while the search view is not shown
        if (simpleCursorAdapter.m.getVisibility() == View.VISIBLE
                && simpleCursorAdapter.m.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = simpleCursorAdapter.g(simpleCursorAdapter.n, constraint.toString(), 50);
                // makes the query run here rather than on first use
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                // A failing query gives empty results instead of throwing out of the filter.
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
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
        a_2 adapter = a;

        Cursor oldCursor = ((q0_2) adapter).getCursor();

        // Only a new, non-null cursor is passed on. Failed, skipped or repeated results keep the
        // current cursor.
        if (results.values != null && results.values != oldCursor) {
            Cursor c = (Cursor)results.values;
            ((q0_2)adapter).changeCursor(c);
        }
    }
}
