/*
 * A clickable, focusable horizontal row with an icon, a title that takes the free width, a value
 * text and an optional chevron. Clicks go to the given listener. setValue both shows the value and
 * rebuilds the row's content description, so screen readers hear title and value together.
 */
package unnamed;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaza.media.VideoActivity;

/**
 * A row of the video screen's dialogs: icon, title, value and an optional chevron. The icon keeps
 * its own colours, so a checked and an unchecked row look apart.
 */
public final class SettingRow extends LinearLayout {
    public final TextView titleView;
    public final TextView valueView;

    public SettingRow(VideoActivity activity, String title, int icon, String value, boolean showChevron,
            boolean highlighted, OnClickListener listener) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(activity.dp(52));
        setPadding(activity.dp(8), 0, activity.dp(8), 0);
        setBackground(activity.roundedBackground(0, 12));
        setClickable(true);
        setFocusable(true);
        setOnClickListener(listener);
        ImageView iconView = new ImageView(activity);
        iconView.setImageResource(icon);
        // The icon is kept out of accessibility because the row's own content description already
        // carries the text.
        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        addView(iconView, activity.dpLayoutParams(24, 24));
        titleView = activity.createText(title, 15.0F, highlighted ? activity.accentColor : activity.primaryTextColor);
        titleView.setPadding(activity.dp(12), 0, activity.dp(8), 0);
        // Zero width with weight 1 lets the title take all the width that is left, pushing the
        // value and chevron to the end.
        addView(titleView, new LayoutParams(0, activity.dp(52), 1.0F));
        valueView = activity.createText("", 13.0F, activity.secondaryTextColor);
        addView(valueView, activity.dpLayoutParams(LayoutParams.WRAP_CONTENT, 52));
        if (showChevron) {
            addView(activity.createText(" \u203a", 18.0F, activity.secondaryTextColor),
                    activity.dpLayoutParams(LayoutParams.WRAP_CONTENT, 52));
        }
        // Called last because it needs valueView and titleView to exist; it also sets the first
        // content description.
        setValue(value);
    }

    public void setValue(String value) {
        // A null value shows as an empty value text.
        String text = value == null ? "" : value;
        valueView.setText(text);
        // With title "Speed" and value "1.5×" this reads "Speed 1.5×"; with an empty value only
        // the title is read.
        setContentDescription(text.isEmpty() ? titleView.getText() : titleView.getText() + " " + text);
    }
}
