package unnamed;

import android.net.Uri;

import java.util.UUID;

/**
 * Stand-in for media3's MediaItem.DrmConfiguration.Builder (R8 name tn0): e is the license URI, d
 * the scheme UUID.
 */
public final class tn0 {
    public Uri e;
    public UUID d;
}
