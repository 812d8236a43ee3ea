package unnamed;

/**
 * Stand-in for Jackson's deser.ValueInstantiator.Base (R8 name BaseInstantiator): makes values of
 * one class.
 */
public abstract class BaseInstantiator {
    public final Class valueClass;

    public BaseInstantiator(Class valueClass) {
        this.valueClass = valueClass;
    }

    public abstract boolean isInstantiable();

    public abstract boolean hasDefaultCreator();

    public abstract Object createDefault(CreationContext context);
}
