package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackSession;

/** Stand-in for media3's MediaMetricsListener (R8 name MetricsListener): the metrics session it reports to. */
public final class MetricsListener {
    public final PlaybackSession session;

    public MetricsListener(Context context, PlaybackSession session) {
        this.session = session;
    }
}
