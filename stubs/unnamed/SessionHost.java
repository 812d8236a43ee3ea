package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.media3.session.MediaSessionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for media3's MediaSession (R8 name SessionHost): only the members this app calls. A
 * session built by a MediaSessionService is live until released; controllers of that service
 * connect to it in-process, asking the service's onGetSession as a bound controller would.
 */
public final class SessionHost {
    public static final Object LOCK = new Object();
    public static final HashSet<String> ACTIVE_IDS = new HashSet<>();
    private static final HashMap<String, SessionHost> LIVE = new HashMap<>();
    private static final ArrayList<PlayerController> WAITING = new ArrayList<>();

    public final Player player;
    public final Impl impl;
    private final MediaSessionService service;

    /**
     * (context, player, sessionActivity, id, customLayout, mediaButtonPreferences, callback,
     * tokenExtras, sessionExtras, bitmapLoader). context is the service that builds the session.
     */
    public SessionHost(Context context, Player player, PendingIntent sessionActivity, String id,
            Object customLayout, Object mediaButtonPreferences, Object callback, Bundle tokenExtras,
            Bundle sessionExtras, DataSource bitmapLoader) {
        synchronized (LOCK) {
            if (!ACTIVE_IDS.add(id)) {
                throw new IllegalStateException("Session ID must be unique. ID=" + id);
            }
        }
        this.player = player;
        this.service = (MediaSessionService) context;
        this.impl = new Impl(id);
        String name = service.getClass().getName();
        LIVE.put(name, this);
        for (PlayerController controller : new ArrayList<>(WAITING)) {
            if (controller.serviceName.equals(name)) {
                WAITING.remove(controller);
                controller.post(() -> controller.connect(service.onGetSession(new ControllerInfo())));
            }
        }
    }

    /** Connects controller once a session of its service is live: at once if one is. */
    static void connectWhenLive(PlayerController controller) {
        SessionHost session = LIVE.get(controller.serviceName);
        if (session == null) {
            WAITING.add(controller);
        } else {
            controller.post(() -> controller.connect(session.service.onGetSession(new ControllerInfo())));
        }
    }

    static void forget(PlayerController controller) {
        WAITING.remove(controller);
    }

    public PlayerState getPlayer() {
        return player;
    }

    /** media3's MediaSessionImpl. */
    public final class Impl {
        public final String id;

        Impl(String id) {
            this.id = id;
        }

        /** Ends the session: no controller connects to it any more. */
        public void release() {
            LIVE.remove(service.getClass().getName(), SessionHost.this);
        }
    }
}
