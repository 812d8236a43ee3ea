package unnamed;

/**
 * Stand-in for media3's MediaItem under its R8 name co0, with its constructor (mediaId,
 * clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata).
 */
public class co0 extends MediaEntry {
    public co0(String mediaId, Object clippingConfiguration, Object localConfiguration,
            Object liveConfiguration, MediaMetadata mediaMetadata, Object requestMetadata) {
        super(mediaId, mediaMetadata);
    }
}
