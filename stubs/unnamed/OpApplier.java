package unnamed;

/** Stand-in for the R8 name OpApplier: an IndexRangeOp as a change to a timeline being edited. */
public interface OpApplier {
    void applyTo(TimelineEditor editor);
}
