package unnamed;

import android.content.Context;

/**
 * Stand-in for media3's DefaultMediaNotificationProvider.Builder (R8 name ExoConfig); factory is
 * its notification id provider.
 */
public final class ExoConfig {
    public Object factory;
    public boolean built;

    public ExoConfig(Context context) {
    }
}
