/*
 * Cancel handler that pairs a dialog with a pending JavaScript dialog result and stores a kind
 * value.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

// 对话框被取消时关闭对话框并取消对应的 JavaScript 结果。
public final class JsDialogCancelListener implements DialogInterface.OnCancelListener {
  public final JsResult result;
  public final int kind;

  public JsDialogCancelListener(JsResult result, int kind) {
    this.kind = kind;
    this.result = result;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Kind 0 and every other kind take identical steps: dismiss the dialog, then cancel the result
    // once per cancel event.
    switch (kind) {
      default:
        {
          dialog.dismiss();
          result.cancel();
          return;
        }
      case 0:
        {
          dialog.dismiss();
          result.cancel();
          return;
        }
    }
  }
}
