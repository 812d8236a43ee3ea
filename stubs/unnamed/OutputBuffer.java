package unnamed;

/**
 * Stand-in for Jackson-core's SerializableString (R8 name OutputBuffer): a string a generator
 * writes as it is.
 */
public final class OutputBuffer {
    public final String value;

    public OutputBuffer(String value) {
        this.value = value;
    }
}
