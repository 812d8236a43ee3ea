package unnamed;

/**
 * Stand-in for the media3 merged lambda class behind Defaults.DEFAULT:
 * only its constructor, which Defaults calls; nothing asks the default for anything.
 */
public final class DefaultFactory {
    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }
}
