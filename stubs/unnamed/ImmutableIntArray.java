package unnamed;

/** Stand-in for Guava's ImmutableIntArray (here an mp4 file's compatible brands): get, length and the empty array. */
public final class ImmutableIntArray {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0], 0);

    private final int[] values;
    public final int length;

    public ImmutableIntArray(int[] values, int size) {
        this.values = values;
        this.length = size;
    }

    public int get(int index) {
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + length);
        }
        return values[index];
    }
}
