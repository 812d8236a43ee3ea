package unnamed;

import java.util.Objects;

/** A folder on a storage volume: the volume name ("primary", a card id, "tree:…", "documents") and its path. */
public final class VolumePath {
    public final String volume;
    public final String path;

    public VolumePath(String volume, String path) {
        this.volume = volume;
        this.path = path;
    }

    /** True when other is this folder or lies inside it; an empty path covers the whole volume. */
    public boolean covers(VolumePath other) {
        return volume.equals(other.volume)
                && (path.isEmpty() || path.equals(other.path) || other.path.startsWith(path + "/"));
    }

    /** Refuses a volume root, picked documents and the system's Android folder. */
    public void ensureDeletable() {
        if (path.isEmpty() || volume.equals("documents") || path.equals("Android") || path.startsWith("Android/")) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VolumePath && volume.equals(((VolumePath) other).volume)
                && path.equals(((VolumePath) other).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(volume, path);
    }
}
