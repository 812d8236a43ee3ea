package unnamed;

/** Stand-in for media3's RendererConfiguration: the code only compares it. */
public final class RendererConfiguration {
}
