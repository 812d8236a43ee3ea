package unnamed;

import android.os.Bundle;

import com.lorvaza.media.PlaybackService;

/**
 * Loads the cover of a local library item on the service's executor: the picture the library makes
 * for it (the embedded art of a song), kept in the service's entries under the item's id until the
 * next queue. The item is marked localArtChecked, with or without a picture, so it is looked at
 * once.
 */
public final class LocalArtworkTask implements Runnable {
    public final PlaybackControllerListener listener;
    public final PlaybackService service;
    public final String mediaId;
    public final Player player;
    public final MediaItem item;

    public LocalArtworkTask(PlaybackControllerListener listener, PlaybackService service, String mediaId, Player player,
            MediaItem item) {
        this.listener = listener;
        this.service = service;
        this.mediaId = mediaId;
        this.player = player;
        this.item = item;
    }

    @Override
    public void run() {
        byte[] picture;
        try {
            LocalMediaLibrary library = LocalMediaLibrary.instance;
            picture = (library != null ? library : new LocalMediaLibrary(service.getApplicationContext())).thumbnail(mediaId);
        } catch (Exception e) {
            picture = null;
        }
        byte[] found = picture;
        service.mainHandler.post(() -> {
            Bundle extras = item.mediaMetadata.extras;
            if (extras != null) {
                extras.putBoolean("localArtChecked", true);
            }
            if (found != null) {
                service.entries.put(mediaId, found);
            }
        });
    }
}
