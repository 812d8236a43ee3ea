package unnamed;

/** Stand-in for kotlin.jvm.functions.Function0 (R8 name kj): invoke as a. */
public interface kj {
    Object a();
}
