package unnamed;

/**
 * Stand-in for media3's TrackSelectionParameters under its R8 name SessionConfig, the name
 * PlaybackService builds it under. Its audio offload preferences are not kept: this player never
 * offloads.
 */
public final class SessionConfig extends TrackSelectionParameters {
    public SessionConfig(TrackParamsBuilder builder) {
        super(builder);
    }
}
