package unnamed;

import java.util.List;

/**
 * Stand-in for media3's TrackSelectionOverride (R8 name TrackOverride): an override of one track
 * group.
 */
public final class TrackOverride {
    public final TrackGroup group;

    public TrackOverride(TrackGroup group, List trackIndices) {
        this.group = group;
    }
}
