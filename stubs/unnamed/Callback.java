package unnamed;

/**
 * Stand-in for kotlin.jvm.functions.Function1 under the name Callback. Its implementers override the
 * function under one of three names (invoke, execute or run); each name reaches that override.
 */
public interface Callback {
    default Object invoke(Object value) {
        return execute(value);
    }

    default Object execute(Object value) {
        return run(value);
    }

    default Object run(Object value) {
        return invoke(value);
    }

    /** invoke with an int, for a progress report. */
    default void report(int value) {
        invoke(value);
    }
}
