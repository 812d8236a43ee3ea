package unnamed;

/** Stand-in for media3's DataSource (R8 name SessionHandle), what a DataSource.Factory makes. */
public interface SessionHandle {
}
