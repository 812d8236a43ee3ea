package unnamed;

/**
 * Stand-in for media3's AudioAttributes (R8 name TrackParams): contentType, flags, usage,
 * allowedCapturePolicy, spatializationBehavior and two flags. The player plays nothing out, so
 * nothing reads them.
 */
public final class TrackParams {
    public TrackParams(int contentType, int flags, int usage, int allowedCapturePolicy,
            int spatializationBehavior, boolean isContentSpatialized, boolean hasVideo) {
    }
}
