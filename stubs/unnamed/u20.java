package unnamed;

/** Stand-in for kotlin.jvm.functions.Function1 (R8 name u20, also reached as Callback): invoke as b. */
public interface u20 extends Callback {
    Object b(Object value);

    @Override
    default Object invoke(Object value) {
        return b(value);
    }
}
