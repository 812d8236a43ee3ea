package unnamed;

/** The type of a local media id (MediaIds.typeOf under the name MediaKinds). */
public final class MediaKinds {
    private MediaKinds() {
    }

    public static String kindOf(String id) {
        return MediaIds.typeOf(id);
    }
}
