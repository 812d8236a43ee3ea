package unnamed;

import android.view.View;

import com.lorvaza.media.VideoActivity;

/** A setting row's click: runs the row's action while the row is enabled. */
public final class RowClickAction implements View.OnClickListener {
    public final int kind;
    public final VideoActivity activity;
    public final Action action;

    public RowClickAction(int kind, VideoActivity activity, Action action) {
        this.kind = kind;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (view.isEnabled()) {
            action.invoke();
        }
    }
}
