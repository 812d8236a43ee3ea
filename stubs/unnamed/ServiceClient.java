package unnamed;

import android.content.Context;

import java.util.ArrayDeque;

/**
 * Stand-in for the R8 name ServiceClient: a client of a bound service, with its connection, the
 * calls waiting for the binder (pendingCalls) and the session in progress.
 */
public final class ServiceClient {
    public final Context context;
    public final Calls pendingCalls = new Calls();
    public BinderConnection connection;
    public Session activeSession;

    public ServiceClient(Context context) {
        this.context = context;
    }

    /** Ends session with result; it is no longer the active one. */
    public void finish(Session session, SessionResult result) {
        session.result = result;
        if (activeSession == session) {
            activeSession = null;
        }
    }

    /** The queued calls. */
    public static final class Calls {
        public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    }
}
