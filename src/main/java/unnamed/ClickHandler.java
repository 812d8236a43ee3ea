package unnamed;

import android.view.View;

import com.lorvaza.media.VideoActivity;

/** A button's click on the video screen (kind 0 a text button, 1 an icon button): runs its action. */
public final class ClickHandler implements View.OnClickListener {
    public final VideoActivity activity;
    public final Action action;
    public final int kind;

    public ClickHandler(VideoActivity activity, Action action, int kind) {
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (view.isEnabled()) {
            action.invoke();
        }
    }
}
