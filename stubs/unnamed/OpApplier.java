package unnamed;

/** An IndexRangeOp as a change to a timeline being edited. */
public interface OpApplier {
    void applyTo(TimelineEditor editor);
}
