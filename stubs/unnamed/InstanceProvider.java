package unnamed;

/** Stand-in for Guava's base.Supplier (R8 name InstanceProvider). */
public interface InstanceProvider {
    Object get();
}
