package unnamed;

/**
 * Stand-in for the R8 name GlAttribute as VideoActivity uses it: new GlAttribute(6) is an empty
 * media3 MediaController.Listener. Other files use the same name for unrelated classes (a GL
 * attribute in ShaderProgram, a download record in CloudTransferManager); their members belong
 * with those files.
 */
public class GlAttribute {
    public GlAttribute(int kind) {
    }
}
