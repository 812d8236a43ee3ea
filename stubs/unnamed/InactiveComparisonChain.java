package unnamed;

import java.util.Comparator;

/**
 * Stand-in for Guava's ComparisonChain.InactiveComparisonChain: a decided order that later
 * comparisons keep.
 */
public final class InactiveComparisonChain extends OrderingChain {
    private final int result;

    public InactiveComparisonChain(int result) {
        this.result = result;
    }

    @Override
    public OrderingChain compare(int left, int right) {
        return this;
    }

    @Override
    public OrderingChain compare(Object left, Object right, Comparator comparator) {
        return this;
    }

    @Override
    public OrderingChain compareTrueFirst(boolean left, boolean right) {
        return this;
    }

    @Override
    public OrderingChain compareFalseFirst(boolean left, boolean right) {
        return this;
    }

    @Override
    public int result() {
        return result;
    }
}
