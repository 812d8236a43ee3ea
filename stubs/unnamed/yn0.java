package unnamed;

/** Stand-in for media3's MediaItem.RequestMetadata (R8 name yn0): d is the empty one. */
public final class yn0 {
    public static final yn0 d = new yn0();
}
