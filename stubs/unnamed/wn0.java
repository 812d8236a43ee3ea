package unnamed;

/** Stand-in for media3's MediaItem.LiveConfiguration (R8 name wn0); nothing here is live. */
public final class wn0 {
    public wn0(vn0 builder) {
    }
}
