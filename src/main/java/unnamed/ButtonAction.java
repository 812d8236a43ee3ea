package unnamed;

import android.app.Dialog;

/** A dialog's title-bar button: kind 3 runs the back action, kind 4 closes the dialog. */
public final class ButtonAction implements Action {
    public final int kind;
    public final Object target;

    public ButtonAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 3) {
            return ((Action) target).invoke();
        }
        ((Dialog) target).dismiss();
        return Unit.INSTANCE;
    }
}
