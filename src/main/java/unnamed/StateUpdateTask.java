package unnamed;

import com.lorvaza.media.PlaybackService;

/**
 * Brings what the service derives from the player up to date on the main thread: the equalizer's
 * binding to the audio session and the pause-at-end setting of the music timer; with persist the
 * resume position is saved too. why names the occasion.
 */
public final class StateUpdateTask implements Runnable {
    public final PlaybackService service;
    public final String why;
    public final boolean persist;

    public StateUpdateTask(PlaybackService service, String why, boolean persist) {
        this.service = service;
        this.why = why;
        this.persist = persist;
    }

    @Override
    public void run() {
        if (service.equalizer != null && !service.equalizer.released) {
            service.equalizer.refreshEqualizer(false);
        }
        PlaybackResumeController monitor = service.playbackMonitor;
        if (monitor != null) {
            monitor.refreshTimerState();
            if (persist) {
                monitor.saveResumePosition(true);
            }
        }
    }
}
