package unnamed;

/** Stand-in for an outlined index check failure: always throws IndexOutOfBoundsException. */
public final class IndexChecks {
    private IndexChecks() {
    }

    public static void fail(String prefix, int index, String middle, int size) {
        throw new IndexOutOfBoundsException(Logs.concat(prefix, index, middle, size));
    }
}
