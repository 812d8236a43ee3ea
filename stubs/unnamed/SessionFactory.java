package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for media3's MediaSession.Builder (R8 name SessionFactory): the fields that
 * PlaybackService's inlined build() reads.
 */
public final class SessionFactory {
    /** The screen bounds computed once on SDK 29. */
    public static final AtomicReference SCREEN_LIMITS = new AtomicReference();

    public final Player player;
    public final Context context;
    public Object listener;
    public PendingIntent sessionActivity;
    public BitmapLoader bitmapLoader;
    public String id = "";
    public Object customLayout = FixedList.of();
    public Object mediaButtonPreferences = FixedList.of();
    public Bundle extras = Bundle.EMPTY;
    public Bundle sessionExtras = Bundle.EMPTY;
    public boolean built;

    public SessionFactory(Player player, Context context) {
        this.player = player;
        this.context = context;
    }
}
