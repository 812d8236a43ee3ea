/*
 * Final subclass of ResolverBase that adds no members, so all of its behaviour is inherited.
 */
package unnamed;

public final class FallbackDelegate extends ResolverBase {}
