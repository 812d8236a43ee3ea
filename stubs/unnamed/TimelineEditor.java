package unnamed;

/** A playlist being edited, from which IndexRangeOp removes a range. */
public interface TimelineEditor {
    void removeRange(int fromIndex, int toIndex);
}
