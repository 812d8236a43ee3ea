package unnamed;

import androidx.media3.session.MediaSessionService;

/**
 * Stand-in for media3's merged session lambdas under the R8 name DispatchRunnable. Kind 24, the
 * only one built here, tells the service that it may not start in the foreground.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final MediaSessionService service;

    public DispatchRunnable(int kind, MediaSessionService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        service.onForegroundServiceStartNotAllowedException();
    }
}
