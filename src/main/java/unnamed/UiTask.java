package unnamed;

import com.lorvaza.media.PlaybackService;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Kind 1, the only kind built: on the UI thread, removes the given item ids from the playback
 * queue (when the service runs) and completes the future the caller waits on.
 */
public final class UiTask implements Runnable {
    private final Set ids;
    private final CompletableFuture done;
    private final int kind;

    public UiTask(Set ids, CompletableFuture done, int kind) {
        this.ids = ids;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            PlaybackService service = PlaybackService.instance;
            if (service != null) {
                service.removeItems(ids);
            }
            done.complete(null);
        } catch (RuntimeException e) {
            done.completeExceptionally(e);
        }
    }
}
