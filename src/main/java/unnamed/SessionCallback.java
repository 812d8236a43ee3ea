package unnamed;

import com.lorvaza.media.PlaybackService;

/**
 * The media session's callback (media3's MediaSession.Callback): every controller is let in with
 * the default commands, media3's default behaviour, so it overrides nothing.
 */
public final class SessionCallback {
    public final PlaybackService service;

    public SessionCallback(PlaybackService service) {
        this.service = service;
    }
}
