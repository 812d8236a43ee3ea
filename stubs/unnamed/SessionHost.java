package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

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
    /** media3's MediaSessionStub: here the session itself, whose release ends its connections. */
    public final Impl sessionStub;
    public final LegacyStub legacyStub = new LegacyStub(this);
    /** The application thread's handler: the player's looper is the main one. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The session's own player listener; none is registered here. */
    public SessionPlayerListener playerListener;
    private final MediaSessionService service;
    private boolean released;

    /**
     * (context, player, sessionActivity, id, customLayout, mediaButtonPreferences, callback,
     * tokenExtras, sessionExtras, bitmapLoader). context is the service that builds the session.
     */
    public SessionHost(Context context, Player player, PendingIntent sessionActivity, String id,
            Object customLayout, Object mediaButtonPreferences, Object callback, Bundle tokenExtras,
            Bundle sessionExtras, BitmapLoader bitmapLoader) {
        synchronized (LOCK) {
            if (!ACTIVE_IDS.add(id)) {
                throw new IllegalStateException("Session ID must be unique. ID=" + id);
            }
        }
        this.player = player;
        this.service = (MediaSessionService) context;
        player.addListener(notificationListener);
        this.impl = new Impl(id);
        this.sessionStub = impl;
        String name = service.getClass().getName();
        LIVE.put(name, this);
        for (PlayerController controller : new ArrayList<>(WAITING)) {
            if (controller.serviceName.equals(name)) {
                WAITING.remove(controller);
                controller.post(() -> controller.connect(service.onGetSession(new ControllerInfo())));
            }
        }
    }

    /** Keeps the service's media notification in step with the player, as media3's session does. */
    private final PlayerListener notificationListener = new PlayerListener() {
        @Override
        public void onEvents(PlayerState state, PlayerEvents events) {
            if (!released) {
                service.updateNotification(player);
            }
        }
    };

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

    public boolean isReleased() {
        return released;
    }

    /** verifyApplicationThread. */
    public void verifyThread() {
        player.checkThread();
    }

    /** isMediaNotificationController: the controller is this app's own. */
    public boolean handlesKeyEventsFor(ControllerRecord controller) {
        return service.getPackageName().equals(controller.identity.packageName);
    }

    /**
     * applyMediaButtonKeyEvent: a media key acts on the player; a completed double tap of
     * play/pause skips to the next item. False for a key that is not a media key.
     */
    public boolean dispatchKeyEvent(KeyEvent event, boolean doubleTapCompleted, boolean dismissNotification) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (doubleTapCompleted) {
                    player.seekToNextMediaItem();
                } else {
                    new StubTask(legacyStub, 0).run();
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.seekToNextMediaItem();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.seekToPreviousMediaItem();
                return true;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                player.stop();
                return true;
            default:
                return false;
        }
    }

    /** media3's MediaSessionImpl. */
    public final class Impl {
        public final String id;

        Impl(String id) {
            this.id = id;
        }

        /** Ends the session: no controller connects to it any more. */
        public void release() {
            released = true;
            player.removeListener(notificationListener);
            LIVE.remove(service.getClass().getName(), SessionHost.this);
        }
    }
}
