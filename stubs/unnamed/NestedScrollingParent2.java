package unnamed;

/**
 * Stand-in for androidx.core's NestedScrollingParent2: the code names only its type.
 */
public interface NestedScrollingParent2 {
}
