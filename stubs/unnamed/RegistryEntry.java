package unnamed;

/** Stand-in for an entry of the registry ValueSource reads (library unidentified): one value. */
public final class RegistryEntry {
    public final Object value;

    public RegistryEntry(Object value) {
        this.value = value;
    }
}
