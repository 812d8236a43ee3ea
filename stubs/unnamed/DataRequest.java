package unnamed;

/** Stand-in for media3's DataSpec: the code only passes it on. */
public final class DataRequest {
}
