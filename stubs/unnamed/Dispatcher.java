package unnamed;

import android.content.Context;

/**
 * Stand-in for the R8 name Dispatcher as PlaybackService and VideoActivity build it: media3's
 * DefaultDataSource.Factory (context, HTTP client config), the default data source factory
 * (context, kind 12) and CacheBitmapLoader (kind 7, loader). The player opens no media and the
 * session loads no bitmaps, so none of them is ever asked for anything. VorbisReader's use of the
 * name belongs with that file.
 */
public class Dispatcher implements DataSource {
    public Dispatcher(Context context, ClientConfig httpConfig) {
    }

    public Dispatcher(Context context, int kind) {
    }

    public Dispatcher(int kind, Object loader) {
    }
}
