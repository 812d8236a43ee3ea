package unnamed;

import android.content.Intent;

import com.lorvaza.media.PlaybackService;

/**
 * Keeps PlaybackService started once something plays, so playback goes on after the app and its
 * controllers unbind; onTaskRemoved stops the service when nothing plays. After release(true) it
 * no longer starts the service.
 */
public final class SessionListener implements PlayerListener {
    public final Player player;
    public final PlaybackService service;
    public boolean started;
    public boolean released;

    public SessionListener(Player player, PlaybackService service) {
        this.player = player;
        this.service = service;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying && !started && !released) {
            started = true;
            try {
                service.startService(new Intent(service, PlaybackService.class));
            } catch (IllegalStateException e) {
                // Android refuses to start a service from the background; the bound service plays on.
                started = false;
            }
        }
    }

    public void release(boolean stopStarting) {
        released = stopStarting;
    }
}
