package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 under the name DeferredAction (invoke renamed execute). */
public interface DeferredAction {
    Object execute();
}
