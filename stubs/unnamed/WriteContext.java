package unnamed;

/**
 * Stand-in for Jackson-core's json.JsonWriteContext (R8 name WriteContext): where in the output the
 * generator is.
 */
public final class WriteContext {
    public final int type;
    public final WriteContext parent;
    public DuplicateDetector duplicateDetector;

    /** type is 0 for the root, 1 for an array, 2 for an object. */
    public WriteContext(int type, WriteContext parent, DuplicateDetector duplicateDetector) {
        this.type = type;
        this.parent = parent;
        this.duplicateDetector = duplicateDetector;
    }

    public String typeDescription() {
        switch (type) {
            case 0:
                return "ROOT";
            case 1:
                return "ARRAY";
            case 2:
                return "OBJECT";
            default:
                return "?";
        }
    }
}
