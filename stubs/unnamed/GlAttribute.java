package unnamed;

/**
 * Stand-in for the R8 name GlAttribute as VideoActivity uses it: new GlAttribute(6) is an empty
 * media3 MediaController.Listener. Other files use the same name for unrelated classes: a GL
 * attribute or uniform in ShaderProgram, whose fields are below, and a download record in
 * CloudTransferManager, whose members belong with that file.
 */
public class GlAttribute {
    /** For ShaderProgram: the attribute's (kind 0) or uniform's (kind 1) name, index, GL location and GL type. */
    public String name;
    public int index;
    public int location;
    public int type;

    public GlAttribute(int kind) {
    }

    public GlAttribute(int kind, String name, int index, int location, int type) {
        this.name = name;
        this.index = index;
        this.location = location;
        this.type = type;
    }
}
