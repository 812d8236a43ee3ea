package unnamed;

import android.view.View;

/** Stand-in for the track row's click lambda (R8 name ViewClickListener, kind 2): marks the row as the adapter's choice. */
public final class ViewClickListener implements View.OnClickListener {
    private final int kind;
    private final TrackViewHolder holder;

    public ViewClickListener(int kind, TrackViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.selected = holder;
    }
}
