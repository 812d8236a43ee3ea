package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for media3's MediaItem: its id and metadata, with its constructor (mediaId,
 * clippingConfiguration, localConfiguration, liveConfiguration, mediaMetadata, requestMetadata);
 * the local configuration holds the address the player opens. The rest of the playback
 * configuration an item is built with is not kept: this player opens no media.
 */
public class MediaItem {
    public final String mediaId;
    public final MediaMetadata mediaMetadata;
    public final Object localConfiguration;

    public MediaItem(String mediaId, Object clippingConfiguration, Object localConfiguration,
            Object liveConfiguration, MediaMetadata mediaMetadata, Object requestMetadata) {
        this.mediaId = mediaId;
        this.mediaMetadata = mediaMetadata;
        this.localConfiguration = localConfiguration;
    }

    /** The item's address, or null when it has none. */
    public Uri uri() {
        if (localConfiguration instanceof LocalConfiguration) {
            return ((LocalConfiguration) localConfiguration).uri;
        }
        return localConfiguration instanceof MediaSourceSpec ? ((MediaSourceSpec) localConfiguration).uri : null;
    }

    /** The item as media3 sends it to a controller; this build sends only its id (field "0"). */
    public Bundle toBundle(int interfaceVersion, boolean excludeLocalConfiguration) {
        Bundle bundle = new Bundle();
        bundle.putString("0", mediaId);
        return bundle;
    }
}
