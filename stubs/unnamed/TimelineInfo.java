package unnamed;

/** Stand-in for media3's Tracks / CueGroup under the R8 name ListenerForwarder passes (TimelineInfo). */
public final class TimelineInfo {
}
