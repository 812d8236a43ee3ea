package unnamed;

import android.content.ComponentName;
import android.content.Context;

/** Stand-in for media3's SessionToken (R8 name ServiceToken) for a MediaSessionService. */
public final class ServiceToken {
    public final Impl impl = new Impl();
    final ComponentName component;

    public ServiceToken(Context context, ComponentName component) {
        this.component = component;
    }

    /** media3's SessionTokenImpl. */
    public static final class Impl {
        /** isLegacySession: a MediaSessionService's token never is. */
        public boolean requiresLoader() {
            return false;
        }
    }
}
