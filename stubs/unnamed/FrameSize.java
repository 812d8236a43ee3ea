package unnamed;

/** Stand-in for media3's AudioAttributes under the R8 name ListenerForwarder passes (FrameSize). */
public final class FrameSize {
}
