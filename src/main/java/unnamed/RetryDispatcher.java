package unnamed;

import com.lorvaza.media.PlaybackService;

/**
 * Runnables merged into one class by kind: 5 is the music timer's alarm, 25 applies the equalizer
 * setting again, 28 retries the current item, and 11 is media3's release of the analytics
 * collector at the end of the player's release.
 */
public final class RetryDispatcher implements Runnable {
    public final int kind;
    public final Object owner;

    public RetryDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((PlaybackResumeController) owner).checkSleepTimer();
                return;
            case 25:
                EqualizerController equalizer = (EqualizerController) owner;
                if (!equalizer.released) {
                    equalizer.store.publishState(true);
                }
                return;
            case 28:
                PlaybackService service = (PlaybackService) owner;
                if (service.session != null) {
                    Player player = (Player) service.session.getPlayer();
                    service.errorMessage = "";
                    player.prepare();
                    player.play();
                }
                return;
            default:
                // The stand-in player keeps no analytics listeners, so the collector has nothing left to release.
                return;
        }
    }
}
