package unnamed;

/** Stand-in for media3's AdPlaybackState: only NONE, a state without ads. */
public final class Placeholder {
    public static final Placeholder NONE = new Placeholder();

    private Placeholder() {
    }
}
