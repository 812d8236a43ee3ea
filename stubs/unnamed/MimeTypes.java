package unnamed;

/** Stand-in for media3's MimeTypes under the name MimeTypes; see du0. */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static String normalize(String mimeType) {
        return du0.n(mimeType);
    }
}
