package unnamed;

/** Stand-in for media3's GlUtil.GlException. */
public final class ShaderException extends Exception {
    public ShaderException(String message) {
        super(message);
    }
}
