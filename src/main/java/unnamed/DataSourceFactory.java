package unnamed;

/**
 * media3's DataSource.Factory: makes the data source a media source reads from.
 */
public interface DataSourceFactory {

    ByteSource createDataSource();

}
