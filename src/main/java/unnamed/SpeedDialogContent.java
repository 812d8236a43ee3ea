package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorvaza.media.VideoActivity;

/**
 * The speed dialog: one checked row per speed. A choice sets the player's speed, keeping the
 * speed the screen was opened with so that leaving it puts that back, then returns to the settings
 * (when opened from them) or closes.
 */
public final class SpeedDialogContent implements Callback {
    public static final float[] SPEEDS = {0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 2.0F};

    public final VideoActivity activity;
    public final PlayerController player;
    public final boolean fromSettings;

    public SpeedDialogContent(VideoActivity activity, PlayerController player, boolean fromSettings) {
        this.activity = activity;
        this.player = player;
        this.fromSettings = fromSettings;
    }

    /** 1.0 reads "1×" and 1.25 "1.25×", as the speed button shows it. */
    public static String label(float speed) {
        return (speed % 1.0F == 0.0F ? String.valueOf((int) speed) : String.valueOf(speed)) + '\u00d7';
    }

    @Override
    public Object invoke(Object panel) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        float current = player.getPlaybackParameters().speed;
        for (float speed : SPEEDS) {
            VideoActivity.addCheckRow(rows, activity, speed == current, label(speed), speed == current, true,
                    () -> choose(speed));
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        ((LinearLayout) panel).addView(scroll,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
        return Unit.INSTANCE;
    }

    private Object choose(float speed) {
        if (player.isCommandAvailable(13)) {
            if (activity.originalSpeed == null) {
                activity.originalSpeed = player.getPlaybackParameters().speed;
            }
            player.setPlaybackSpeed(speed);
        }
        if (fromSettings) {
            activity.showSettingsDialog();
        } else if (activity.currentDialog != null) {
            activity.currentDialog.dismiss();
        }
        activity.refreshUi();
        return Unit.INSTANCE;
    }
}
