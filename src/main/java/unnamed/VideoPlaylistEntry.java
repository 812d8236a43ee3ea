package unnamed;

/** One item of the video queue as the playlist dialog lists it. */
public final class VideoPlaylistEntry {
    public final int index;
    public final String mediaId;
    public final String title;
    public final long durationMs;

    public VideoPlaylistEntry(int index, String mediaId, String title, long durationMs) {
        this.index = index;
        this.mediaId = mediaId;
        this.title = title;
        this.durationMs = durationMs;
    }
}
