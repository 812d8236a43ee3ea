package unnamed;

/**
 * Stand-in for media3's Tracks.Group (R8 name TrackGroupInfo): a track group with, per track, its
 * format, whether it can be played and whether it is selected.
 */
public final class TrackGroupInfo {
    public final TrackGroup group;
    public final int length;
    private final Format[] formats;
    private final boolean[] supported;
    private final boolean[] selected;

    TrackGroupInfo(TrackGroup group, Format[] formats, boolean[] supported, boolean[] selected) {
        this.group = group;
        this.length = formats.length;
        this.formats = formats;
        this.supported = supported;
        this.selected = selected;
    }

    public Format getTrackFormat(int trackIndex) {
        return formats[trackIndex];
    }

    public boolean isTrackSupported(int trackIndex) {
        return supported[trackIndex];
    }

    public boolean isTrackSelected(int trackIndex) {
        return selected[trackIndex];
    }

    /** media3's Format: the label and language a track is shown by. */
    public static final class Format {
        public final String label;
        public final String language;

        Format(String label, String language) {
            this.label = label;
            this.language = language;
        }
    }
}
