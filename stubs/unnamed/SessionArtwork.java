package unnamed;

import java.util.function.Supplier;

/** Stand-in for the media3 session's artwork settings: the default bitmap size limit, in pixels. */
public final class SessionArtwork {
    public static final Supplier SIZE_LIMIT = () -> 1024;

    private SessionArtwork() {
    }
}
