package unnamed;

/** Stand-in for media3's PlaybackException under the R8 name ListenerForwarder passes (PlayerError). */
public final class PlayerError {
}
