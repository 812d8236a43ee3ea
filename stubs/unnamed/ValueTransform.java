package unnamed;

/** Stand-in for Guava's Function (R8 name ValueTransform). */
public interface ValueTransform {
    Object apply(Object input);
}
