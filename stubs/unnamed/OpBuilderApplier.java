package unnamed;

/** Stand-in for media3's ListenerSet.Event: one call on a player listener. */
public interface OpBuilderApplier {
    void applyToBuilder(Object listener);
}
