package unnamed;

import android.os.Bundle;

/**
 * Stand-in for media3's MediaItem under its R8 name PlaybackItem; see MediaItem. It is the top of
 * the chain of names because the masking timeline hands a MediaItem on as a PlaybackItem.
 */
public abstract class PlaybackItem {
    public final String mediaId;
    public final MediaMetadata mediaMetadata;

    PlaybackItem(String mediaId, MediaMetadata mediaMetadata) {
        this.mediaId = mediaId;
        this.mediaMetadata = mediaMetadata;
    }

    /** The item as media3 sends it to a controller; this build sends only its id (field "0"). */
    public Bundle toBundle(int interfaceVersion, boolean excludeLocalConfiguration) {
        Bundle bundle = new Bundle();
        bundle.putString("0", mediaId);
        return bundle;
    }
}
