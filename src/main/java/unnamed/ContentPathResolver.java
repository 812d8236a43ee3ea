/*
 * Maps a content URI back to a file: the first path segment after the leading slash names a root
 * registered in roots, and the rest of the path lies under that root. The result is canonicalized
 * and refused if it lands outside the root.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class ContentPathResolver {
    public final String authority;
    public final HashMap roots = new HashMap();

    public ContentPathResolver(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // Searching from index 1 skips the leading slash. For "/files/a/b.txt" the slash is at 6,
        // which gives root "files" and relative path "a/b.txt".
        int slash = encodedPath.indexOf('/', 1);
        String rootName = Uri.decode(encodedPath.substring(1, slash));
        String relativePath = Uri.decode(encodedPath.substring(slash + 1));
        File root = (File) this.roots.get(rootName);
        if (root != null) {
            File file = new File(root, relativePath);
            try {
                // Canonicalizing resolves ".." segments and links, so the containment check below
                // sees the real target.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                Failures.logWarning("Failed to resolve canonical path for ", file);
                return null;
            }
            String filePath = FileProvider.removeTrailingSlash(file.getPath());
            String rootPath = FileProvider.removeTrailingSlash(root.getPath());
            // Matching on rootPath plus "/" stops a sibling such as "/data/files2" from passing as
            // inside "/data/files".
            if (filePath.equals(rootPath) || filePath.startsWith(rootPath + "/")) {
                return file;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        Failures.logWarning("Unable to find configured root for ", uri);
        return null;
    }
}
