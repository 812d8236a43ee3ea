package unnamed;

/** Kotlin Function0 lambdas that return the value they captured (kind 2: a fixed value). */
public class ValueSupplier implements java.util.function.Supplier {
    public final int kind;
    public final Object value;

    public ValueSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
