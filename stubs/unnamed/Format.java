package unnamed;

/** Stand-in for media3's Format: the container MIME type and maxNumReorderSamples, the fields this app reads. */
public final class Format {
    private final String containerMimeType;
    public final int maxNumReorderSamples;

    public Format(FormatBuilder builder) {
        this.containerMimeType = builder.containerMimeType;
        this.maxNumReorderSamples = builder.maxNumReorderSamples;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.containerMimeType = containerMimeType;
        builder.maxNumReorderSamples = maxNumReorderSamples;
        return builder;
    }
}
