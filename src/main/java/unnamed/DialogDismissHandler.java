package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.lorvaza.media.VideoActivity;

/**
 * Clears the screen's dialog state when its current dialog closes. A dialog replaced by another
 * is no longer current by the time its dismissal arrives, so it clears nothing.
 */
public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;
    public final Dialog dialog;

    public DialogDismissHandler(VideoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface closed) {
        if (activity.currentDialog != dialog) {
            return;
        }
        activity.currentDialog = null;
        activity.settingsOpen = false;
        activity.openTrackType = null;
        activity.sleepTimerRow = null;
        activity.skipIntroRow = null;
        activity.skipOutroRow = null;
        activity.scheduleHideControls();
    }
}
