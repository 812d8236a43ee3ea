/*
 * Holds, per renderer, a type, a track group array, a mixed support value and a nested support
 * table, plus the groups left unmapped; the arrays are kept as passed, not copied.
 */
package unnamed;

public final class TrackMapping {
    public final TrackGroupArray[] rendererGroups;
    public final int[] rendererTypes;
    public final int rendererCount;
    public final int[] mixedMimeSupport;
    public final int[][][] formatSupport;
    public final TrackGroupArray unmappedGroups;

    public TrackMapping(int[] rendererTypes, TrackGroupArray[] rendererGroups, int[] mixedMimeSupport, int[][][] formatSupport, TrackGroupArray unmappedGroups) {
        int count = rendererTypes.length;
        this.rendererTypes = rendererTypes;
        this.rendererGroups = rendererGroups;
        this.formatSupport = formatSupport;
        this.mixedMimeSupport = mixedMimeSupport;
        this.unmappedGroups = unmappedGroups;
        // rendererCount comes from rendererTypes alone.
        this.rendererCount = count;
    }
}
