package unnamed;

/** Stand-in for a Kotlin holder used two ways in this build: a pair (first, second) and a single value. */
public final class ValueHolder {
    public final Object first;
    public final Object second;
    public final Object value;

    public ValueHolder(Object value) {
        this(null, null, value);
    }

    public ValueHolder(Object first, Object second) {
        this(first, second, null);
    }

    private ValueHolder(Object first, Object second, Object value) {
        this.first = first;
        this.second = second;
        this.value = value;
    }
}
