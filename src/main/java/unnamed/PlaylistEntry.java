package unnamed;

public final class PlaylistEntry {

    public final VertexElement item;

    public final int index;

    public final String tag;

    public PlaylistEntry(VertexLayout roots, int itemIndex, int index, String tag) {
        // item is looked up once here. Later replacements in roots.items do not change it.
        this.item = (VertexElement) roots.items.get(itemIndex);
        this.index = index;
        this.tag = tag;
    }
}
