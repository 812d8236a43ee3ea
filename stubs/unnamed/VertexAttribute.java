package unnamed;

/** Stand-in for media3's RendererConfiguration (R8 name VertexAttribute): the code only compares it. */
public final class VertexAttribute {
}
