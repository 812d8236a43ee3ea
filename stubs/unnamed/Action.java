package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 under the name Action. */
public interface Action {
    Object invoke();
}
