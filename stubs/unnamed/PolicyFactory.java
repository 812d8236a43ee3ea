package unnamed;

/**
 * Stand-in for the policy a MapperConfigBase is made with (R8 name PolicyFactory): which descriptors
 * pass.
 */
public interface PolicyFactory {
    boolean accepts(Descriptor descriptor);
}
