package unnamed;

import android.content.Context;

/**
 * Stand-in for media3's ExoPlayer.Builder (R8 name PlayerBuilder): only the members this app uses.
 */
public final class PlayerBuilder {
    final Context context;
    public Object sourceProvider;
    public boolean built;

    public PlayerBuilder(Context context) {
        this.context = context;
    }
}
