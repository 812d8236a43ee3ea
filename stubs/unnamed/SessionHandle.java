package unnamed;

/** Stand-in for media3's DataSource, what a DataSource.Factory makes. */
public interface SessionHandle {
}
