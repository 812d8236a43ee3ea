package unnamed;

/** Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under the name MethodReference. */
public class MethodReference extends FunctionRef {
    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
