package unnamed;

/**
 * Stand-in for androidx.core's InputContentInfoCompat (R8 name ContentStatusSource): value is its
 * ContentInfoHolder.
 */
public final class ContentStatusSource {
    /** R8's id of the merged class; 19 is InputContentInfoCompat. */
    public final int kind;
    public final Object value;

    public ContentStatusSource(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
