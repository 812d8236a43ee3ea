package unnamed;

import android.net.Uri;

import java.util.UUID;

/** Stand-in for media3's MediaItem.DrmConfiguration.Builder (R8 name DrmConfig). */
public final class DrmConfig {
    public Uri licenseUri;
    public UUID uuid;
}
