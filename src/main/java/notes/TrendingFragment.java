package notes;

import app.search.SearchResultFragment;

/**
 * A TrendingNotes tab: the public notes from the API sorted by trend (LevelFragment and
 * TitleFragment set their own order), paged and opened as SearchResultFragment does for a query.
 */
public class TrendingFragment extends SearchResultFragment {
    public TrendingFragment() {
        sort = "trends";
    }
}
