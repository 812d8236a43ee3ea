package unnamed;

/** Stand-in for media3's MediaMetadata.Builder (R8 name TrackInfo): the title. */
public final class TrackInfo {
    public CharSequence title;
}
