package unnamed;

/** Stand-in for media3's Player.PositionInfo under the R8 name ListenerForwarder passes (PlaybackPosition). */
public final class PlaybackPosition {
}
