package unnamed;

import java.util.Comparator;

/**
 * Stand-in for Guava's ComparisonChain.ACTIVE (R8 name ActiveComparisonChain): equal so far; the
 * first unequal pair decides.
 */
public final class ActiveComparisonChain extends OrderingChain {
    private OrderingChain classify(int result) {
        return result < 0 ? LESS : result > 0 ? GREATER : this;
    }

    @Override
    public OrderingChain compare(int left, int right) {
        return classify(Integer.compare(left, right));
    }

    @Override
    public OrderingChain compare(Object left, Object right, Comparator comparator) {
        return classify(comparator.compare(left, right));
    }

    @Override
    public OrderingChain compareTrueFirst(boolean left, boolean right) {
        return classify(Boolean.compare(right, left));
    }

    @Override
    public OrderingChain compareFalseFirst(boolean left, boolean right) {
        return classify(Boolean.compare(left, right));
    }

    @Override
    public int result() {
        return 0;
    }
}
