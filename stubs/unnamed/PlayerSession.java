package unnamed;

/** Stand-in for media3's MediaController under its R8 name PlayerSession; see PlayerController. */
public interface PlayerSession extends PlayerState {
}
