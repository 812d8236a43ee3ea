package unnamed;

/** Stand-in for media3's MediaSource.Factory as loaded by class name. */
public interface ReflectiveComponent {
}
