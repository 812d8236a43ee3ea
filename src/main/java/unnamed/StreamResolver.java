package unnamed;

import android.net.Uri;

import com.lorvaza.media.PlaybackService;

import java.io.IOException;
import java.util.List;

/**
 * Kind 27: PlaybackService's stream resolver (media3's ResolvingDataSource.Resolver). A cloud
 * item's placeholder address https://media.player.example/&lt;uid&gt;/&lt;type&gt;/&lt;id&gt;.&lt;ext&gt; becomes
 * its stream address from CloudPlaylistResolver, which remembers it for 60 s; other addresses are
 * opened as they are. A failure is thrown as an IOException whose cause is the ApiException.
 */
public final class StreamResolver implements ComposedSource.Resolver {
    public final int kind;
    public final PlaybackService service;

    public StreamResolver(int kind, PlaybackService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Uri resolve(Uri uri) throws IOException {
        if (!"media.player.example".equals(uri.getHost())) {
            return uri;
        }
        List<String> path = uri.getPathSegments();
        String name = path.size() == 3 ? path.get(2) : "";
        // A malformed placeholder gives an empty key, which the resolver refuses as an invalid id.
        String key = name.contains(".") ? "cloud:" + path.get(0) + ':' + path.get(1) + ':' + name.substring(0, name.lastIndexOf('.')) : "";
        try {
            return CloudPlaylistResolver.resolvePlayUri(service.getStreams(), key);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
