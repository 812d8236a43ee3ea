package unnamed;

/**
 * Stand-in for Jackson's introspect.SimpleMixInResolver (R8 name TypeMixins): the code names only
 * its type.
 */
public final class TypeMixins {
}
