package unnamed;

/** Stand-in for media3's MediaItem under its R8 name PlayableItem; see MediaItem. */
public final class PlayableItem extends MediaItem {
    public PlayableItem(String mediaId, Object clippingConfiguration, Object localConfiguration,
            Object liveConfiguration, MediaMetadata mediaMetadata, Object requestMetadata) {
        super(mediaId, clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata,
                requestMetadata);
    }
}
