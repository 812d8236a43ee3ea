package unnamed;

import androidx.media3.session.MediaSessionService;

/**
 * Stand-in for the body of media3's MediaSessionService.setMediaNotificationProvider (R8 name
 * ConfigTask, kind 1): hands the provider to the service.
 */
public final class ConfigTask implements Runnable {
    private final MediaSessionService service;
    private final NotificationProvider provider;

    public ConfigTask(int kind, MediaSessionService service, NotificationProvider provider) {
        this.service = service;
        this.provider = provider;
    }

    @Override
    public void run() {
        service.notificationProvider = provider;
    }
}
