package unnamed;

/** Stand-in for the base of TypeLiteral (R8 name TypeHandler): something bound to a raw class. */
public abstract class TypeHandler {
    /** kind is R8's id of the merged class. */
    public TypeHandler(int kind) {
    }

    public abstract Class getRawType();
}
