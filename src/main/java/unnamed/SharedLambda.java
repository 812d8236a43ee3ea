package unnamed;

/**
 * The capture-free lambdas of LocalMediaLibrary: 1 ignores a save progress report, 2 ignores a scan result,
 * 3 keeps only well-formed local ids (they are inlined into SQL).
 */
public final class SharedLambda implements Callback {
    public final int kind;

    public SharedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 3) {
            return MediaIds.typeOf((String) value) != null;
        }
        return Unit.INSTANCE;
    }
}
