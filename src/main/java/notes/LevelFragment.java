package notes;

/**
 * The TrendingNotes tab of public notes sorted by level.
 */
public class LevelFragment extends TrendingFragment {
    public LevelFragment() {
        sort = "level";
    }
}
