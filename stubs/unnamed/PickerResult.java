package unnamed;

import android.content.Intent;

/** Stand-in for androidx.activity.result.ActivityResult (R8 name PickerResult): a result code and its data. */
public final class PickerResult {
    public final int resultCode;
    public final Intent data;

    public PickerResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
