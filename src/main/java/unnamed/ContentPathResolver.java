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

    /**
     * Expects an encoded path of the form /root-name/relative-path, with each part decoded on its
     * own. Returns null for an unknown root or a path that cannot be canonicalized. Throws
     * SecurityException when the path resolves outside its root.
     */
    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        int indexOf = encodedPath.indexOf(47, 1);
        String decode = Uri.decode(encodedPath.substring(1, indexOf));
        String decode2 = Uri.decode(encodedPath.substring(indexOf + 1));
        File file = (File) this.roots.get(decode);
        if (file != null) {
            File file2 = new File(file, decode2);
            try {
                // Canonicalizing resolves ".." and symbolic links before the containment check.
                file2 = file2.getCanonicalFile();
            } catch (IOException unused) {
                Failures.logWarning("Failed to resolve canonical path for ", file2);
                return null;
            }
            String e = FileProvider.e(file2.getPath());
            String e2 = FileProvider.e(file.getPath());
            // The trailing "/" stops a sibling such as "files2" from matching root "files".
            if (e.equals(e2) || e.startsWith(e2 + "/")) {
                return file2;
            }
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        Failures.logWarning("Unable to find configured root for ", uri);
        return null;
    }
}
