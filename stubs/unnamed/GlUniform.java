package unnamed;

/** Stand-in for media3's ExoTrackSelection (R8 name GlUniform): the code only compares it. */
public final class GlUniform {
}
