/*
 * Builds the body of a one-value dialog inside a panel the caller passes in, and sends both the
 * confirm button and the keyboard's done action through one confirm step. That step hands the
 * typed text to onDone, then either shows the returned error under the field or reopens the
 * settings dialog through the activity. The input and error label are shared with that step only
 * through the captured lambdas.
 */
package unnamed;

import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvaza.media.VideoActivity;

/**
 * A dialog that asks for one value: the hint, a text field holding the initial value, and a
 * confirm button. onDone gets the text and returns an error to show, or null once the value was
 * taken; then the dialog goes back to the settings. decimal asks the keyboard for a number.
 */
public final class ValueDialogContent implements Callback {
    public final VideoActivity activity;
    public final String hint;
    public final String title;
    public final String initialValue;
    public final boolean decimal;
    public final Callback onDone;

    public ValueDialogContent(VideoActivity activity, String hint, String title, String initialValue,
            boolean decimal, Callback onDone) {
        this.activity = activity;
        this.hint = hint;
        this.title = title;
        this.initialValue = initialValue;
        this.decimal = decimal;
        this.onDone = onDone;
    }

    @Override
    public Object invoke(Object panel) {
        // The panel must be a LinearLayout, or this cast throws ClassCastException. Views stack in
        // the order they are added: hint, input, error label, then the button.
        LinearLayout layout = (LinearLayout) panel;
        TextView hintView = activity.createText(hint, 13.0F, activity.secondaryTextColor);
        hintView.setPadding(0, activity.dp(4), 0, activity.dp(8));
        layout.addView(hintView,
                activity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText input = new EditText(activity);
        input.setText(initialValue);
        input.setContentDescription(title);
        // With decimal set, the number class plus the decimal flag lets the keyboard offer digits
        // and a point; otherwise it offers plain text.
        input.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setTextColor(activity.primaryTextColor);
        input.setBackground(activity.roundedBackground(Color.rgb(40, 47, 43), 10));
        input.setPadding(activity.dp(12), 0, activity.dp(12), 0);
        layout.addView(input, activity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
        TextView errorView = activity.createText("", 13.0F, Color.rgb(255, 138, 128));
        // The error label takes no space until a failed confirm shows it, and nothing hides it
        // again.
        errorView.setVisibility(View.GONE);
        layout.addView(errorView, activity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 32));
        TextView confirm = activity.createTextButton("\u786e\u5b9a", "\u786e\u5b9a" + title,
                () -> confirm(input, errorView));
        confirm.setTextColor(activity.accentColor);
        layout.addView(confirm, activity.dpLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
        // Returning true consumes every editor action, so the keyboard's action confirms exactly
        // as the button does.
        input.setOnEditorActionListener((view, actionId, event) -> {
            confirm(input, errorView);
            return true;
        });
        return Unit.INSTANCE;
    }

    private Object confirm(EditText input, TextView errorView) {
        // Only null counts as success. Any other object is shown through toString, and the dialog
        // stays open so the value can be edited and retried.
        Object error = onDone.invoke(input.getText().toString());
        if (error != null) {
            errorView.setText(error.toString());
            errorView.setVisibility(View.VISIBLE);
        } else {
            // This class never closes the dialog itself; on success the activity's settings dialog
            // takes over.
            activity.showSettingsDialog();
        }
        return Unit.INSTANCE;
    }
}
