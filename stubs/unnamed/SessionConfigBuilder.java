package unnamed;

/**
 * Stand-in for media3's TrackSelectionParameters.Builder under its R8 name SessionConfigBuilder;
 * deviceConfig holds the audio offload preferences.
 */
public final class SessionConfigBuilder extends TrackParamsBuilder {
    public ConfigHolder deviceConfig;

    public SessionConfigBuilder(TrackSelectionParameters base) {
        super(base);
    }
}
