package unnamed;

/** Stand-in for media3's Format: only the container MIME type, the one field this app sets. */
public final class Format {
    private final String containerMimeType;

    public Format(FormatBuilder builder) {
        this.containerMimeType = builder.containerMimeType;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.containerMimeType = containerMimeType;
        return builder;
    }
}
