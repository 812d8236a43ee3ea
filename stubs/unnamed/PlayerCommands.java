package unnamed;

/** Stand-in for media3's Player.Commands; EMPTY is the empty set. */
public final class PlayerCommands {
    public static final PlayerCommands EMPTY = new PlayerCommands();
}
