package unnamed;

/** The type of a local media id (MediaIds.typeOf under the names ByteUtil.kindOf and topLevelType). */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static String kindOf(String id) {
        return MediaIds.typeOf(id);
    }

    public static String topLevelType(String id) {
        return MediaIds.typeOf(id);
    }
}
