package unnamed;

import android.os.Bundle;

/** Stand-in for media3's SessionResult (R8 name CommandResult): a result code, 0 for success. */
public final class CommandResult {
    public final int resultCode;

    public CommandResult(int resultCode) {
        this.resultCode = resultCode;
    }

    /** The code under field key "0", as media3 names bundle fields by number. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("0", resultCode);
        return bundle;
    }
}
