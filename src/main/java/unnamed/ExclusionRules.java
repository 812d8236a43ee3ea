package unnamed;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The files excluded from the library, matched as LocalMediaLibrary.equalItem matches them. */
public final class ExclusionRules {
    public final Set<ExcludedFile> entries;

    public ExclusionRules(List<ExcludedFile> entries) {
        this.entries = new LinkedHashSet<>(entries);
    }

    /** Same key; or, unless both keys are location keys, the same id and name. */
    public boolean matches(String key, String id, String name) {
        for (ExcludedFile entry : entries) {
            if (entry.key.equals(key)) {
                return true;
            }
            boolean bothLocations = entry.key.startsWith("location:") && key.startsWith("location:");
            if (!bothLocations && entry.id.equals(id) && entry.name.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
