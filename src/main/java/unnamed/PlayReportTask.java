package unnamed;

import com.lorvaza.media.PlaybackService;

/**
 * Notes, once per item, that it started playing: a cloud item is reported to the server (its
 * recently played list), a local one goes to the library's recent list. It runs on the service's
 * executor; an item that is no longer current by then is skipped, and a report that fails is
 * dropped.
 */
public final class PlayReportTask implements Runnable {
    public final long generation;
    public final PlaybackService service;
    public final PlaybackControllerListener listener;
    public final String mediaId;

    public PlayReportTask(long generation, PlaybackService service, PlaybackControllerListener listener, String mediaId) {
        this.generation = generation;
        this.service = service;
        this.listener = listener;
        this.mediaId = mediaId;
    }

    @Override
    public void run() {
        if (service.generation != generation) {
            return;
        }
        try {
            if (TrackKeyParser.parse(mediaId) != null) {
                service.getStreams().reportPlayed(mediaId);
            } else {
                LocalMediaLibrary library = LocalMediaLibrary.instance;
                (library != null ? library : new LocalMediaLibrary(service.getApplicationContext())).markRecent(mediaId);
            }
        } catch (Exception ignored) {
        }
    }
}
