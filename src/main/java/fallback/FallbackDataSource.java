package fallback;

import source.DataSource;

/**
 * A data source used once the primary one exists, at the level it is made with.
 */
public class FallbackDataSource implements DataSource {
    public int level;

    public FallbackDataSource(int level) {
        this.level = level;
    }
}
