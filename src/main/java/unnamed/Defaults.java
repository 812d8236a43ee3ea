package unnamed;

public interface Defaults {
    /**
     * A single shared instance that every user of DEFAULT gets.
     */
    DefaultFactory DEFAULT = new DefaultFactory(2);
    /** media3's CueGroup.EMPTY_TIME_ZERO, the player's cues after release: none. */
    Object EMPTY = java.util.Collections.emptyList();
}
