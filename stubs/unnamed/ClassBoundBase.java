package unnamed;

/**
 * Stand-in for the unidentified base of TypedCollection (R8 name ClassBoundBase): a provider bound
 * to a class.
 */
public class ClassBoundBase {
    public final InstanceProvider provider;
    public final Class type;

    public ClassBoundBase(InstanceProvider provider, Class type) {
        this.provider = provider;
        this.type = type;
    }
}
