package unnamed;

/**
 * Stand-in for media3's MediaMetadata under its R8 name TrackMetadata, built from a
 * MetadataBuilder.
 */
public final class TrackMetadata extends MediaMetadata {
    public TrackMetadata(MetadataBuilder builder) {
        super(builder.title, builder.artist, null, builder.extras);
    }
}
