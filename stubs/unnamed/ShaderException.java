package unnamed;

/** Stand-in for media3's GlUtil.GlException (R8 name ShaderException). */
public final class ShaderException extends Exception {
    public ShaderException(String message) {
        super(message);
    }
}
