package unnamed;

/** Stand-in for media3's SeekParameters: the code only passes it on. */
public final class SeekParameters {
}
