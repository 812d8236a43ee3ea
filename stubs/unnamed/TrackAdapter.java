package unnamed;

/** Stand-in for media3's track-selection list adapter (R8 name TrackAdapter): the row last clicked. */
public class TrackAdapter {
    public TrackViewHolder selected;
}
