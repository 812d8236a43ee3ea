package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for media3's TrackSelectionParameters.Builder (R8 name TrackParamsBuilder). */
public class TrackParamsBuilder {
    /**
     * Only disabled track types and overrides are kept; media3's builder also carries language,
     * size, bitrate and other preferences.
     */
    final Set<Integer> disabledTrackTypes = new LinkedHashSet<>();
    final Map<TrackGroup, TrackOverride> overrides = new LinkedHashMap<>();

    TrackParamsBuilder() {
    }

    TrackParamsBuilder(TrackSelectionParameters base) {
        disabledTrackTypes.addAll(base.disabledTrackTypes);
        overrides.putAll(base.overrides);
    }

    public TrackParamsBuilder clearOverridesOfType(int trackType) {
        Iterator<TrackOverride> iterator = overrides.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().group.type == trackType) {
                iterator.remove();
            }
        }
        return this;
    }

    public TrackParamsBuilder setTrackTypeDisabled(int trackType, boolean disabled) {
        if (disabled) {
            disabledTrackTypes.add(trackType);
        } else {
            disabledTrackTypes.remove(trackType);
        }
        return this;
    }

    /** Replaces any override of the same track type. */
    public TrackParamsBuilder setOverrideForType(TrackOverride override) {
        clearOverridesOfType(override.group.type);
        overrides.put(override.group, override);
        return this;
    }

    public TrackSelectionParameters build() {
        return new TrackSelectionParameters(this);
    }
}
