package unnamed;

/** Stand-in for kotlin.Unit (R8 name cm1, also used as a type): a is Unit.INSTANCE. */
public interface cm1 {
    Unit a = Unit.INSTANCE;
}
