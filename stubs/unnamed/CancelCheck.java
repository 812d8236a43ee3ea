package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 under the name CancelCheck: invoke as check. */
public interface CancelCheck {
    Object check();
}
