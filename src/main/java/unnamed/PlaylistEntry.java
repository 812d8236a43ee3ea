package unnamed;

public final class PlaylistEntry {

    public final TracksGroup item;

    public final int index;

    public final String tag;

    public PlaylistEntry(VertexLayout roots, int itemIndex, int index, String tag) {
        // item is looked up once here. Later replacements in roots.items do not change it.
        this.item = (TracksGroup) roots.items.get(itemIndex);
        this.index = index;
        this.tag = tag;
    }
}
