package unnamed;

/** Stand-in for media3's Format.Builder (R8 name FormatBuilder): only the field this app sets. */
public final class FormatBuilder {
    public String containerMimeType;
}
