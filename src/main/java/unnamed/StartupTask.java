package unnamed;

import com.lorvaza.media.PlaybackService;

/** Kind 8: once the service has started, its derived state is brought up to date. */
public final class StartupTask implements Runnable {
    public final int kind;
    public final PlaybackService service;

    public StartupTask(int kind, PlaybackService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        new StateUpdateTask(service, "startup", false).run();
    }
}
