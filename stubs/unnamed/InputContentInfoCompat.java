package unnamed;

/**
 * Stand-in for androidx.core's InputContentInfoCompat: value is its ContentInfoHolder.
 */
public final class InputContentInfoCompat {
    /** R8's id of the merged class; 19 is InputContentInfoCompat. */
    public final int kind;
    public final Object value;

    public InputContentInfoCompat(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
