package notes;

import app.search.NoteSearchFragment;

/**
 * A TrendingNotes tab: the public notes from the API sorted by trend (LevelFragment and
 * TitleFragment set their own order), paged and opened as NoteSearchFragment does for a query.
 */
public class TrendingFragment extends NoteSearchFragment {
    public TrendingFragment() {
        sort = "trends";
    }
}
