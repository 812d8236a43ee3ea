package unnamed;

/**
 * Stand-in for Jackson-core's json.DupDetector (R8 name DuplicateDetector): made for a source; the
 * code calls nothing else.
 */
public final class DuplicateDetector {
    public final Object source;

    public DuplicateDetector(Object source) {
        this.source = source;
    }
}
