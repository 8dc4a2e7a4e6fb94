package source;

/**
 * The first data source: the one made is kept in instance, so later requests get a fallback.
 */
public class PrimaryDataSource implements DataSource {
    public static PrimaryDataSource instance;

    public PrimaryDataSource() {
        instance = this;
    }
}
