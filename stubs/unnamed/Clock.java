package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 under the name Clock (invoke renamed get). */
public interface Clock {
    Object get();
}
