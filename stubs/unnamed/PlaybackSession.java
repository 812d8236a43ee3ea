package unnamed;

import com.lorvaza.media.PlaybackService;

/** Stand-in for the session type PlaybackController builds (origin unidentified): only its constructor. */
public final class PlaybackSession {
    public final PlaybackService service;

    public PlaybackSession(PlaybackService service) {
        this.service = service;
    }
}
