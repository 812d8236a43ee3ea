package unnamed;

/**
 * Stand-in for the second argument of MenuCallback.onMenuChanged (R8 name MenuMode): the code names
 * only its type.
 */
public interface MenuMode {
}
