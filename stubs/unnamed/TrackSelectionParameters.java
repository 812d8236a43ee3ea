package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for media3's TrackSelectionParameters: the disabled track types and the overrides by
 * track group.
 */
public final class TrackSelectionParameters {
    public final Set<Integer> disabledTrackTypes;
    public final Map<TrackGroup, TrackOverride> overrides;

    /**
     * No equals is defined, so two equal parameter sets compare unequal, unlike media3's
     * value-based equals.
     */
    public TrackSelectionParameters(TrackParamsBuilder builder) {
        this.disabledTrackTypes =
                Collections.unmodifiableSet(new LinkedHashSet<>(builder.disabledTrackTypes));
        this.overrides = Collections.unmodifiableMap(new LinkedHashMap<>(builder.overrides));
    }

    public TrackParamsBuilder buildUpon() {
        return new TrackParamsBuilder(this);
    }
}
