package unnamed;

/** Stand-in for media3's MimeTypes: only normalizeMimeType. */
public final class MimeTypes {
    private MimeTypes() {
    }

    /** The usual name of a MIME type that has aliases; any other type as it is. */
    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case "audio/x-flac":
                return "audio/flac";
            case "audio/mp3":
                return "audio/mpeg";
            case "audio/x-wav":
                return "audio/wav";
            default:
                return mimeType;
        }
    }
}
