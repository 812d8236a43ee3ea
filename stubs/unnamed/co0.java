package unnamed;

import android.net.Uri;

/**
 * Stand-in for media3's MediaItem under its R8 name co0, with its constructor (mediaId,
 * clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata);
 * the local configuration holds the address the player opens.
 */
public class co0 extends MediaEntry {
    public final Object localConfiguration;

    public co0(String mediaId, Object clippingConfiguration, Object localConfiguration,
            Object liveConfiguration, MediaMetadata mediaMetadata, Object requestMetadata) {
        super(mediaId, mediaMetadata);
        this.localConfiguration = localConfiguration;
    }

    /** The item's address, or null when it has none. */
    public Uri uri() {
        if (localConfiguration instanceof LocalConfiguration) {
            return ((LocalConfiguration) localConfiguration).uri;
        }
        return localConfiguration instanceof MediaSourceSpec ? ((MediaSourceSpec) localConfiguration).uri : null;
    }
}
