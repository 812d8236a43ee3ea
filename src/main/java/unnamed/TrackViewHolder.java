/*
 * Holds one track row. The title, subtitle and artwork views are looked up once at construction,
 * the owning adapter is kept, and row clicks are routed through a kind-2 ViewClickListener that
 * carries this holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TrackViewHolder extends BaseViewHolder {
    public final TrackAdapter adapter;
    public final ImageView artworkView;
    public final TextView subtitleView;
    public final TextView titleView;

    public TrackViewHolder(TrackAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView) view.findViewById(2131361974);
        this.subtitleView = (TextView) view.findViewById(2131361997);
        this.artworkView = (ImageView) view.findViewById(2131361972);
        // Installed on the root view, so a tap anywhere in the row triggers it.
        view.setOnClickListener(new ViewClickListener(2, this));
    }
}
