package unnamed;

import java.util.function.Supplier;

/**
 * Stand-in for Jackson-core's PrettyPrinter (R8 name Settings): the type of TrackTypeFilter's
 * printer, of which Placeholders is the default. R8 gave the name to another class too, whose
 * SIZE_LIMIT PlaybackService reads; that member belongs here as well.
 */
public interface Settings {
    /** media3's default bitmap size limit for session artwork, in pixels. */
    Supplier SIZE_LIMIT = () -> 1024;
}
