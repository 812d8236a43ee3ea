package unnamed;

/** Stand-in for media3's Timeline under the R8 name PlaybackTimeline; see AbstractTimeline. */
public abstract class PlaybackTimeline extends AbstractTimeline {
}
