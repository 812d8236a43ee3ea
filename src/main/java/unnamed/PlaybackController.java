/*
 * Keeps the playback state for one PlaybackService: the constructor builds a PlaybackSession from
 * the service, and the other fields stay at their defaults until set elsewhere.
 */
package unnamed;

import android.os.Handler;

import com.lorvaza.media.PlaybackService;

public final class PlaybackController {

    public final PlaybackService service;
    public PlaybackSession session;

    public PlaybackListener listener;

    public Handler handler;
    public boolean paused;
    public int state;

    public long position;

    public PlaybackController(PlaybackService service) { super();
        this.service = service;
        this.session = new PlaybackSession(service);
    }
}
