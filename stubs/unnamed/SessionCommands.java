package unnamed;

/** Stand-in for media3's SessionCommands as a ConnectedControllerRecord holds them. */
public final class SessionCommands {
}
