package unnamed;

import android.opengl.GLES20;
import android.opengl.GLU;

/** Stand-in for media3's GlUtil: the two checks this app calls. */
public final class GlChecks {
    private GlChecks() {
    }

    /** Throws when GL has recorded errors, naming each. */
    public static void checkGlError() throws ShaderException {
        StringBuilder message = new StringBuilder();
        for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20.glGetError()) {
            message.append(message.length() == 0 ? "glError: " : "\n").append(GLU.gluErrorString(error));
        }
        if (message.length() > 0) {
            throw new ShaderException(message.toString());
        }
    }

    public static void checkCondition(String message, boolean condition) throws ShaderException {
        if (!condition) {
            throw new ShaderException(message);
        }
    }
}
