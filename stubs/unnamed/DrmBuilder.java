package unnamed;

import android.net.Uri;

import java.util.UUID;

/**
 * Stand-in for media3's MediaItem.DrmConfiguration.Builder (R8 name DrmBuilder); scheme is the
 * UUID.
 */
public final class DrmBuilder {
    public Uri licenseUri;
    public UUID scheme;
}
