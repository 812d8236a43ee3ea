/*
 * A deferred action bound to a playback service, where kind picks the work. Kind 0 clears the
 * service's loop range if there is one and returns Unit. Any other kind returns, as a Boolean,
 * whether the resume controller exists and is waiting for the track to end.
 */
package unnamed;

import com.lorvaza.media.PlaybackService;

public final class PlaybackCallback implements DeferredAction {
    public final int kind;
    public final PlaybackService service;

    public PlaybackCallback(PlaybackService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                LoopRange loopRange = service.loopRange;
                if (loopRange != null) {
                    loopRange.clear();
                }
                return Unit.INSTANCE;
            default:
                PlaybackResumeController controller = service.playbackMonitor;
                // Gives false when no controller is set.
                return Boolean.valueOf(controller != null && controller.waitingForTrackEnd);
        }
    }
}
