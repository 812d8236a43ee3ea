package unnamed;

import com.lorvaza.media.PlaybackService;

public final class PlaybackCallback implements DeferredAction {
    public final int kind;
    public final PlaybackService service;

    public PlaybackCallback(PlaybackService service, int i) {
        this.kind = i;
        this.service = service;
    }

    @Override
    public final Object execute() {
        switch (kind) {
            case 0:
                PlaybackService playbackService = service;
                LoopRange loopRange = playbackService.loopRange;
                if (loopRange != null) {
                    loopRange.clear();
                }
                return UnitValue.INSTANCE;
            default:
                PlaybackResumeController controller = service.playbackMonitor;
                return Boolean.valueOf(controller != null && controller.waitingForTrackEnd);
        }
    }
}
