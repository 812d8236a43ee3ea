package unnamed;

/**
 * Stand-in for media3's TrackSelectionParameters.Builder under its R8 name SessionConfigBuilder;
 * audioOffloadPreferences holds the audio offload preferences.
 */
public final class SessionConfigBuilder extends TrackParamsBuilder {
    public AudioOffloadPreferences audioOffloadPreferences;

    public SessionConfigBuilder(TrackSelectionParameters base) {
        super(base);
    }
}
