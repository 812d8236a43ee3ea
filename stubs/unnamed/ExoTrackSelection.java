package unnamed;

/** Stand-in for media3's ExoTrackSelection: the code only passes it on and compares it. */
public interface ExoTrackSelection {
}
