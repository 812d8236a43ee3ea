package unnamed;

/** Stand-in for media3's SessionResult as a controller's answer reaches the session (R8 name ResultHolder). */
public final class ResultHolder {
}
