package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads cloud item keys and checks the addresses the server hands out. A key is
 * cloud:&lt;uid&gt;:&lt;audio|video&gt;:&lt;id&gt;, e.g. "cloud:42:audio:7" gives [cloud, 42, audio, 7].
 * An address must be https, or http to this device itself (loopback), with a host and no user info.
 */
public final class TrackKeyParser {
    private static final Pattern KEY = Pattern.compile("cloud:([1-9][0-9]*):(audio|video):([1-9][0-9]*)");

    private TrackKeyParser() {
    }

    /** The four parts of a cloud key, or null for anything else. */
    public static List<String> parse(String key) {
        Matcher matcher = KEY.matcher(key == null ? "" : key);
        return matcher.matches() ? Arrays.asList("cloud", matcher.group(1), matcher.group(2), matcher.group(3)) : null;
    }

    /** A play or cover address as a Uri; throws MEDIA for one that is not allowed. */
    public static Uri parseUri(String url) throws ApiException {
        Uri uri = Uri.parse(url == null ? "" : url);
        if (!allowed(uri.getScheme(), uri.getHost()) || uri.getUserInfo() != null) throw new ApiException("MEDIA", "播放地址无效");
        return uri;
    }

    /** Throws DOWNLOAD_RESPONSE when a download address is not allowed. */
    public static void checkUrl(String url) throws ApiException {
        Uri uri = Uri.parse(url == null ? "" : url);
        if (!allowed(uri.getScheme(), uri.getHost()) || uri.getUserInfo() != null) throw new ApiException("DOWNLOAD_RESPONSE", "原文件信息无效");
    }

    public static boolean allowed(String scheme, String host) {
        if (host == null || host.isEmpty()) return false;
        return "https".equals(scheme) || "http".equals(scheme) && (host.equals("127.0.0.1") || host.equals("localhost") || host.equals("[::1]") || host.equals("::1"));
    }
}
