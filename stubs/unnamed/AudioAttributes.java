package unnamed;

/**
 * Stand-in for media3's AudioAttributes: contentType (1 for speech), flags, usage,
 * allowedCapturePolicy, spatializationBehavior and two flags. The player plays nothing out, so
 * only AudioFocusManager reads the content type.
 */
public final class AudioAttributes {
    public final int contentType;

    public AudioAttributes(int contentType, int flags, int usage, int allowedCapturePolicy,
            int spatializationBehavior, boolean isContentSpatialized, boolean hasVideo) {
        this.contentType = contentType;
    }
}
