/*
 * Carries, unchanged once built, what a confirmed folder operation needs: the media type and
 * folder id, the title and path, the resolved volume target, the operation name and the tree
 * grant.
 */
package unnamed;

/** A folder operation ("remove" hides it, "delete" also deletes it) prepared for confirmation. */
public final class DirectoryOperation {
    public final String type;
    public final String folderId;
    public final String title;
    public final String path;
    public final VolumePath target;
    public final String operation;
    public final TreeGrant grant;

    public DirectoryOperation(String type, String folderId, String title, String path, VolumePath target,
            String operation, TreeGrant grant) {
        this.type = type;
        this.folderId = folderId;
        this.title = title;
        this.path = path;
        this.target = target;
        this.operation = operation;
        this.grant = grant;
    }
}
