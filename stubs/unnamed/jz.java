package unnamed;

/** Stand-in for media3's ExoTrackSelection (R8 name jz): the code only passes it on. */
public interface jz {
}
