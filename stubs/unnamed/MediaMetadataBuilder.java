package unnamed;

/** Stand-in for media3's MediaMetadata.Builder: the title. */
public final class MediaMetadataBuilder {
    public CharSequence title;
}
