package unnamed;

import android.os.Bundle;

/** Stand-in for media compat's ResultReceiver (R8 name ResultSink): where a browser result is sent. */
public interface ResultSink {
    /** send(resultCode, resultData). */
    void deliver(int resultCode, Bundle resultData);
}
