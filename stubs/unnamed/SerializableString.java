package unnamed;

/**
 * Stand-in for Jackson-core's SerializableString: a string a generator writes as it is.
 */
public final class SerializableString {
    public final String value;

    public SerializableString(String value) {
        this.value = value;
    }
}
