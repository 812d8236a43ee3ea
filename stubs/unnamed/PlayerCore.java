package unnamed;

/** Stand-in for media3's Player as media3's PlayerWrapper wraps it. */
public interface PlayerCore {
    /** moveMediaItems(fromIndex, toIndex, newIndex). */
    void moveItem(int fromIndex, int toIndex, int newIndex);

    /** removeMediaItems(fromIndex, toIndex). */
    void removeItems(int fromIndex, int toIndex);
}
