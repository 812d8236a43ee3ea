/*
 * Turns the result of a file picker activity into the Uri array that a WebView file chooser
 * callback expects. Each call passes a value to onReceiveValue once and returns Unit. The
 * resultCode field is a mode flag: nonzero means single selection.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public final class FileChooserCallback implements Callback {
    public final int resultCode;
    public final ValueCallback valueCallback;

    public FileChooserCallback(ValueCallback valueCallback, int resultCode) {
        this.resultCode = resultCode;
        this.valueCallback = valueCallback;
    }

    @Override
    public final Object invoke(Object argument) {
        Intent intent;
        ActivityResult result = (ActivityResult) argument;
        Unit unit = Unit.INSTANCE;
        // In single mode, a URI is passed only when the result code is RESULT_OK, and it
        // comes from getData. Otherwise null is passed.
        if (this.resultCode != 0) {
            Uri[] uris = null;
            if (result != null && result.resultCode == Activity.RESULT_OK) {
                intent = result.data;
                // If getData returns null, the callback receives a one-element array holding null
                // rather than null itself.
                uris = new Uri[]{intent.getData()};
            }
            valueCallback.onReceiveValue(uris);
            return unit;
        }
        if (result != null) {
            intent = result.data;
        } else {
            intent = null;
        }
        Uri[] uris;
        // A missing or non-OK result goes to the platform parser; a missing result is passed as
        // code 0 with a null intent.
        if (result == null || result.resultCode != Activity.RESULT_OK) {
            uris = WebChromeClient.FileChooserParams.parseResult(result != null ? result.resultCode : 0, intent);
        } else if (intent.getClipData() != null) {
            ClipData clipData = intent.getClipData();
            int itemCount = clipData.getItemCount();
            uris = new Uri[itemCount];
            for (int index = 0; index < itemCount; index++) {
                ClipData itemClipData = intent.getClipData();
                uris[index] = itemClipData.getItemAt(index).getUri();
            }
        } else {
            // An OK result without ClipData falls back to the platform parser, which reads the
            // intent's single data URI.
            uris = WebChromeClient.FileChooserParams.parseResult(result.resultCode, intent);
        }
        this.valueCallback.onReceiveValue(uris);
        return unit;
    }
}
