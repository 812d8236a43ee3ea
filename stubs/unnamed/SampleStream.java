package unnamed;

/** Stand-in for media3's SampleStream: the code only passes it on. */
public final class SampleStream {
}
