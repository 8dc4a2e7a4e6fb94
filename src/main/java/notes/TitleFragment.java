package notes;

/**
 * The TrendingNotes tab of public notes sorted by title.
 */
public class TitleFragment extends TrendingFragment {
    public TitleFragment() {
        sort = "title";
    }
}
