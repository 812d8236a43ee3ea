package unnamed;

/** Stand-in for Guava's base.Supplier under the name Supplier; see InstanceProvider. */
public interface Supplier extends InstanceProvider {
}
