package a5;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import v4.CursorFilter;
import v4.ResourceCursorAdapter;

/**
 * Suggestions adapter of a search view: its rows come from the searchable's suggestions provider,
 * queried by the v4.CursorFilter filter.
 */
public abstract class SuggestionsAdapter extends ResourceCursorAdapter implements CursorFilter.CursorFilterClient {

    /** The search view the suggestions belong to. */
    public View searchView;

    /** Names the provider that gives the suggestions. */
    public SearchableInfo searchable;

    public SuggestionsAdapter(Context context, int layout, View searchView, SearchableInfo searchable) {
        super(context, layout, null, true);
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /**
     * The text a chosen suggestion puts into the search box: its query column, or null when the
     * row has none.
     */
    @Override
    public CharSequence convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int column = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY);
        return column == -1 ? null : cursor.getString(column);
    }

    /**
     * Asks the searchable's provider for at most limit suggestions for query; null when the
     * searchable names no provider.
     */
    public Cursor getSearchManagerSuggestions(SearchableInfo searchable, String query, int limit) {
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        // content://authority[/path]/search_suggest_query[/query]?limit=N
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) {
            uri.appendEncodedPath(searchable.getSuggestPath());
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        // With a selection the query is its argument, otherwise the last path segment.
        String selection = searchable.getSuggestSelection();
        String[] selectionArgs = null;
        if (selection != null) {
            selectionArgs = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        if (limit > 0) {
            uri.appendQueryParameter(SearchManager.SUGGEST_PARAMETER_LIMIT, String.valueOf(limit));
        }
        return mContext.getContentResolver().query(uri.build(), null, selection, selectionArgs, null);
    }
}
