package unnamed;

/** Stand-in for media3's LoadingInfo: the code only passes it on. */
public final class LoadingInfo {
}
