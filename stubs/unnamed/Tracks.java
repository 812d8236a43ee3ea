package unnamed;

/** Stand-in for media3's Tracks: the track groups of the current item. */
public final class Tracks {
    static final Tracks EMPTY = new Tracks(FixedList.of());

    public final FixedList groups;

    Tracks(FixedList groups) {
        this.groups = groups;
    }
}
