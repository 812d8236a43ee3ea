package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the ExoPlayer part that PlaybackService's inlined release stops through
 * componentRegistry (task.cancel(), player.removeListener(listener)): here the clock that ends
 * the current item. Its listener reschedules the end whenever the player changes.
 */
public final class ComponentRegistry {
    public final Player player;
    public final EndTask task = new EndTask();
    public final PlayerListener listener = new PlayerListener() {
        @Override
        public void onEvents(PlayerState state, PlayerEvents events) {
            task.schedule();
        }
    };

    ComponentRegistry(Player player) {
        this.player = player;
    }

    /** Runs when the playing item should reach its end. */
    public final class EndTask implements Runnable {
        private final Handler handler = new Handler(Looper.getMainLooper());

        void schedule() {
            cancel();
            long duration = player.getDuration();
            if (player.isPlaying() && duration != Player.TIME_UNSET) {
                long remaining = duration - player.getCurrentPosition();
                handler.postDelayed(this, (long) Math.ceil(remaining / player.getPlaybackParameters().speed));
            }
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            player.onItemEnd();
        }
    }
}
