package unnamed;

/**
 * Stand-in for media3's MediaMetadata under its R8 name ho0, built from a go0 or MetadataBuilder builder.
 */
public final class ho0 extends MediaMetadata {
    public ho0(go0 builder) {
        super(builder.a, builder.b, builder.n, builder.artworkData, builder.J);
    }

    public ho0(MetadataBuilder builder) {
        super(builder.title, null, null, null);
    }
}
