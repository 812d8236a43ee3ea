package unnamed;

import com.lorvaza.media.PlaybackService;

/**
 * Loads the cover of a local library item on the service's executor: the picture the library makes
 * for it (the embedded art of a song, or its folder's art), which the item then carries as its
 * artworkData, so the session and its notification show it. The item is marked localArtChecked,
 * with or without a picture, so it is looked at once.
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
            MediaMetadata metadata = item.mediaMetadata;
            if (metadata.extras != null) {
                metadata.extras.putBoolean("localArtChecked", true);
            }
            if (found == null) {
                return;
            }
            // The same item, still queued, takes the picture in place.
            for (int index = 0; index < player.getMediaItemCount(); index++) {
                if (player.getMediaItemAt(index) == item) {
                    MediaMetadataBuilder builder = new MediaMetadataBuilder();
                    builder.title = metadata.title;
                    builder.artist = metadata.artist;
                    builder.artworkUri = metadata.artworkUri;
                    builder.extras = metadata.extras;
                    builder.artworkData = found;
                    player.replaceMediaItem(index, new MediaItem(item.mediaId, null, item.localConfiguration, null,
                            new MediaMetadata(builder), null));
                    return;
                }
            }
        });
    }
}
