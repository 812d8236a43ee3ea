package unnamed;

/** Stand-in for media3's Timeline; see AbstractTimeline. */
public abstract class PlaybackTimeline extends AbstractTimeline {
}
