package unnamed;

import java.util.List;

/** Stand-in for media3's Tracks (R8 name VertexLayout): its groups, as items. */
public class VertexLayout {
    public final List items;

    public VertexLayout(List items) {
        this.items = List.copyOf(items);
    }
}
