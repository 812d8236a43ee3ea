package unnamed;

/**
 * Stand-in for androidx.core's NestedScrollingParent2 (R8 name ViewLayout): the code names only its
 * type.
 */
public interface ViewLayout {
}
