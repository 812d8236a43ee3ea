package unnamed;

/** Stand-in for the R8 name TimelineEditor: a playlist being edited, from which IndexRangeOp removes a range. */
public interface TimelineEditor {
    void removeRange(int fromIndex, int toIndex);
}
