package unnamed;

/**
 * Stand-in for the unidentified base of FallbackDelegate (R8 name ResolverBase): it adds nothing
 * the code uses.
 */
public class ResolverBase {
}
