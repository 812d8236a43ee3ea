package unnamed;

/** Stand-in for media3's MediaSessionImpl.PlayerListener (R8 name SessionPlayerListener). */
public interface SessionPlayerListener extends PlayerListener {
}
