package unnamed;

/** Stand-in for media3's Tracks.Group, an item of VertexLayout; PlaylistEntry points at one. */
public class TracksGroup {
}
