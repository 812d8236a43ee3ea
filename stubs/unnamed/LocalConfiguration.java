package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Stand-in for media3's MediaItem.LocalConfiguration: (uri, mimeType, drm, ads, streamKeys,
 * customCacheKey, subtitleConfigurations, imageDurationMs). The player opens no media, so it keeps
 * none of them.
 */
public final class LocalConfiguration {
    public final Uri uri;

    public LocalConfiguration(Uri uri, String mimeType, Object drmConfiguration, Object adsConfiguration,
            List streamKeys, String customCacheKey, List subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
    }
}
