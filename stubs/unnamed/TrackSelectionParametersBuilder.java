package unnamed;

/**
 * Stand-in for media3's TrackSelectionParameters.Builder under its own name; see
 * TrackParamsBuilder.
 */
public final class TrackSelectionParametersBuilder extends TrackParamsBuilder {
    public TrackSelectionParametersBuilder(TrackSelectionParameters base) {
        super(base);
    }
}
