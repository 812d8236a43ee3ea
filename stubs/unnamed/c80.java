package unnamed;

/** Stand-in for the int list R8 named c80 (an mp4 file's compatible brands): get as b, size j, the empty list k. */
public final class c80 {
    public static final c80 k = new c80(new int[0], 0);

    private final int[] values;
    public final int j;

    public c80(int[] values, int size) {
        this.values = values;
        this.j = size;
    }

    public int b(int index) {
        if (index < 0 || index >= j) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + j);
        }
        return values[index];
    }
}
