package unnamed;

import android.content.DialogInterface;

/** Back pressed on a dialog that has a back action: runs that action. */
public final class CancelAction implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Action back;

    public CancelAction(int kind, Action back) {
        this.kind = kind;
        this.back = back;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        back.invoke();
    }
}
