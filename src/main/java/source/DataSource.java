package source;

/**
 * A source of data handed out by VocaUtils.createDataSource.
 */
public interface DataSource {
}
