package unnamed;

import com.lorvaza.media.PlaybackService;

import java.util.HashSet;

/**
 * Kind 2, run on the main thread when the cloud login changes: the remembered stream addresses
 * belong to the old login and are forgotten, and the one retry after a refused address is allowed
 * again. With removeCloudItems (logout, a login lost on the server, a new password) the cloud items
 * also leave the queue.
 */
public final class ServiceAction implements Runnable {
    public final PlaybackService service;
    public final boolean removeCloudItems;
    public final int kind;

    public ServiceAction(PlaybackService service, boolean removeCloudItems, int kind) {
        this.service = service;
        this.removeCloudItems = removeCloudItems;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.getStreams().uriCache.clear();
        service.authRetryMediaId = "";
        if (removeCloudItems && service.session != null) {
            Player player = (Player) service.session.getPlayer();
            HashSet<String> ids = new HashSet<>();
            for (int i = 0; i < player.getMediaItemCount(); i++) {
                if (player.getMediaItemAt(i).mediaId.startsWith("cloud:")) {
                    ids.add(player.getMediaItemAt(i).mediaId);
                }
            }
            service.removeItems(ids);
        }
    }
}
