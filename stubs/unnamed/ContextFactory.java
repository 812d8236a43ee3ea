package unnamed;

import android.content.Context;

/**
 * Stand-in for the media3 factory that ExoPlayer.Builder makes from a Context (ProviderFactory
 * kind 0): it holds the context it was made from.
 */
public final class ContextFactory {
    public final Context context;

    private ContextFactory(Context context) {
        this.context = context;
    }

    public static ContextFactory fromContext(Context context) {
        return new ContextFactory(context);
    }
}
