package unnamed;

/** Stand-in for media3's Tracks.Group (R8 name VertexElement), an item of VertexLayout; PlaylistEntry points at one. */
public class VertexElement {
}
