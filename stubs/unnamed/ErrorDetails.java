package unnamed;

/** Stand-in for media3's PlaybackException (a nullable one) under the R8 name ListenerForwarder passes (ErrorDetails). */
public final class ErrorDetails {
}
