package unnamed;

/**
 * Pauses the player at the end of each item while pauseAtEnd is on and nothing suspends it (the
 * A–B loop does while it loops). PlaybackResumeController turns it on for the music timer.
 */
public final class PauseAtEndController {
    public final Player player;
    public boolean pauseAtEnd;
    public boolean suspended;
    /** Whether the player is currently told to pause at item ends. */
    public boolean running;

    public PauseAtEndController(Player player) {
        this.player = player;
    }

    public void apply() {
        running = pauseAtEnd && !suspended;
        player.setPauseAtEndOfMediaItems(running);
    }

    public void stop() {
        pauseAtEnd = false;
        running = false;
        player.setPauseAtEndOfMediaItems(false);
    }
}
