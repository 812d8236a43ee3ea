/*
 * Links a labeled node to its parent; depth is 1 for a root and one more for each ancestor.
 */
package unnamed;

public final class PathNode {
    public final String label;
    public final PathNode parent;
    public final int depth;

    public PathNode(String label, PathNode parent) {
        this.label = label;
        this.parent = parent;
        this.depth = parent != null ? parent.depth + 1 : 1;
    }
}
