/*
 * Fills the panel passed to invoke with rows for one of three video settings, chosen by kind, and
 * writes the user's choice to the shared VideoSettings. The activity's row, number-input and
 * button helpers build the views; the lambdas they receive run later, on tap. Each successful
 * change goes through done(), so the screen is redrawn before the settings dialog is shown again.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvaza.media.VideoActivity;

/**
 * The settings the playback service keeps for videos. Kind 0 picks the picture mode, kind 1 sets
 * the intro and outro lengths (1..600 seconds), kind 2 starts or stops the sleep timer. Each goes
 * back to the settings once applied.
 */
public final class ServiceDialogContent implements Callback {
    /**
     * The array index is the mode value passed to setScaleMode, so reordering these labels changes
     * which mode each row sets.
     */
    public static final String[] SCALE_MODES = {"\u9002\u5e94\u753b\u9762", "\u94fa\u6ee1\u753b\u9762",
            "\u539f\u59cb\u5c3a\u5bf8"};
    /** Sleep timer choices in minutes; 0 stops the timer. */
    public static final int[] SLEEP_MINUTES = {0, 15, 30, 60, 90};

    public final int kind;
    public final VideoSettings settings;
    public final VideoActivity activity;

    public ServiceDialogContent(int kind, VideoSettings settings, VideoActivity activity) {
        this.kind = kind;
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object panel) {
        LinearLayout layout = (LinearLayout) panel;
        if (kind == 0) {
            int current = settings.getScaleMode();
            for (int i = 0; i < SCALE_MODES.length; i++) {
                // A per-iteration copy, because the lambda below may only capture an effectively
                // final variable.
                int mode = i;
                VideoActivity.addCheckRow(layout, activity, mode == current, SCALE_MODES[i], mode == current, true,
                        () -> {
                            settings.setScaleMode(mode);
                            return done();
                        });
            }
        } else if (kind == 1) {
            EditText intro = VideoActivity.addNumberInput(layout, activity, "\u8df3\u8fc7\u7247\u5934\uff08\u79d2\uff09",
                    settings.getIntroSkipSeconds());
            EditText outro = VideoActivity.addNumberInput(layout, activity, "\u8df3\u8fc7\u7247\u5c3e\uff08\u79d2\uff09",
                    settings.getOutroSkipSeconds());
            TextView confirm = activity.createTextButton("\u786e\u5b9a", "\u786e\u5b9a",
                    () -> saveSkipSeconds(intro, outro));
            confirm.setTextColor(activity.accentColor);
            layout.addView(confirm, activity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
        } else {
            // The row for 0 minutes is the marked one only while no sleep time remains; no minutes
            // row is ever marked.
            boolean running = settings.getSleepRemaining() > 0L;
            for (int minutes : SLEEP_MINUTES) {
                String label = minutes == 0 ? "\u672a\u5f00\u542f" : minutes + "\u5206\u949f";
                VideoActivity.addCheckRow(layout, activity, minutes == 0 && !running, label, false, true, () -> {
                    settings.startSleepTimer(minutes);
                    return done();
                });
            }
        }
        return Unit.INSTANCE;
    }

    /** Seconds from 1 to 600, or 0 for anything else. */
    public static int seconds(String text) {
        // The 1-to-3-digit pattern keeps parseInt from throwing or overflowing, and 0 doubles as
        // the invalid marker because it lies outside the range: "45" gives 45, "601" gives 0,
        // "1000" and "-5" fail the pattern and give 0.
        return text.matches("[0-9]{1,3}") && Integer.parseInt(text) >= 1 && Integer.parseInt(text) <= 600
                ? Integer.parseInt(text) : 0;
    }

    private Object saveSkipSeconds(EditText intro, EditText outro) {
        int introSeconds = seconds(intro.getText().toString().trim());
        int outroSeconds = seconds(outro.getText().toString().trim());
        // Both values are checked before either is written, so one bad field stops both saves.
        String error = introSeconds == 0 || outroSeconds == 0 ? "\u8bf7\u8f93\u51651\uff5e600\u79d2" : null;
        if (error == null) {
            try {
                settings.setIntroSkipSeconds(introSeconds);
                settings.setOutroSkipSeconds(outroSeconds);
            } catch (RuntimeException e) {
                error = "\u8bbe\u7f6e\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
            }
        }
        // An error only shows a toast and returns without done(), so the panel stays open for the
        // user to correct the input.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        return done();
    }

    private Object done() {
        activity.refreshUi();
        activity.showSettingsDialog();
        return Unit.INSTANCE;
    }
}
