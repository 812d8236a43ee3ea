package unnamed;

/**
 * Stand-in for media3's TrackSelectionParameters.Builder under its own name; see
 * TrackParamsBuilder. audioOffloadPreferences holds the audio offload preferences.
 */
public final class TrackSelectionParametersBuilder extends TrackParamsBuilder {
    public AudioOffloadPreferences audioOffloadPreferences;

    public TrackSelectionParametersBuilder(TrackSelectionParameters base) {
        super(base);
    }
}
