/*
 * Connects one controller's player events and session callbacks to the MediaSessionService, so
 * that each relevant change refreshes that controller's notification. Stop requests also remove
 * the session if the service still holds it. The only custom command it accepts is the
 * notification-dismissed action, which flags the controller's entry in the owning registry.
 */
package unnamed;

import androidx.media3.session.MediaSessionService;

public final class SessionCallbackAdapter implements SessionHooks, PlayerListener {
    public final MediaSessionService service;
    public final ControllerInfo controller;
    public final SessionRegistry owner;

    public SessionCallbackAdapter(SessionRegistry owner, MediaSessionService service, ControllerInfo controller) {
        this.owner = owner;
        this.service = service;
        this.controller = controller;
    }

    @Override
    public void onEvents(PlayerState player, PlayerEvents events) {
        // Event flags that require a notification refresh.
        if (!events.flags.containsAny(new int[] {4, 5, 14, 0})) {
            return;
        }
        // The refresh is reached only when at least one of the listed flags is present, so other
        // player events cost no notification work.
        service.onUpdateNotificationInternal(controller, false);
    }

    @Override
    public void onStopRequested() {
        ControllerInfo controllerInfo = controller;
        // removeSession runs only when isSessionAdded holds. The refresh runs either way.
        if (service.isSessionAdded(controllerInfo)) {
            service.removeSession(controllerInfo);
        }
        service.onUpdateNotificationInternal(controllerInfo, false);
    }

    @Override
    public void onSessionEnded() {
        service.onUpdateNotificationInternal(controller, false);
    }

    @Override
    public void onSessionDisconnected() {
        service.onUpdateNotificationInternal(controller, false);
    }

    @Override
    public ListenableFuture handleCustomCommand(CustomCommandRequest request) {
        int sessionCode;
        // Only this exact action string is recognised. Any other action gets code -6 and leaves
        // the registry untouched.
        if (request.action.equals("androidx.media3.session.NOTIFICATION_DISMISSED_EVENT_KEY")) {
            sessionCode = 0;
            ControllerEntry entry = owner.entries.get(controller);
            // If the registry has no entry for this controller, nothing is flagged, but the result
            // code is still 0.
            if (entry != null) {
                entry.notificationDismissed = true;
            }
        } else {
            sessionCode = -6;
        }
        // The future is already complete when returned, so the caller gets the code without
        // waiting.
        return FutureUtils.immediateFuture(new CommandResult(sessionCode));
    }
}
