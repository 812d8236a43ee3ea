package unnamed;

/**
 * Stand-in for media3's MediaMetadata under its R8 name ho0, built from a MediaMetadataBuilder or
 * MetadataBuilder builder.
 */
public final class ho0 extends MediaMetadata {
    public ho0(MediaMetadataBuilder builder) {
        super(builder.title, builder.artist, builder.artworkUri, builder.artworkData, builder.extras);
    }

    public ho0(MetadataBuilder builder) {
        super(builder.title, null, null, null);
    }
}
