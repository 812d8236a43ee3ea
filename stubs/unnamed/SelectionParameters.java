package unnamed;

/** Stand-in for media3's TrackSelectionParameters under the R8 name ListenerForwarder passes (SelectionParameters). */
public final class SelectionParameters {
}
