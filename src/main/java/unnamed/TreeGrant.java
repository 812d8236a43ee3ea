package unnamed;

import android.net.Uri;

/** The directory a folder operation targets, its document URI and the granted tree it is reached through (or null). */
public final class TreeGrant {
    public final VolumePath target;
    public final Uri documentUri;
    public final Uri treeUri;

    public TreeGrant(VolumePath target, Uri documentUri, Uri treeUri) {
        this.target = target;
        this.documentUri = documentUri;
        this.treeUri = treeUri;
    }
}
