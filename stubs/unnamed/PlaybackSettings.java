package unnamed;

/**
 * Stand-in for media3's PlaybackParameters as the forwarding listener names it (R8 name
 * PlaybackSettings): a parameter type only, since nothing in this build reports a change with it.
 */
public class PlaybackSettings {
}
