/*
 * Wraps an InputConnection so that content committed by an IME is turned into a ClipData payload
 * and offered to the view held by the handler. If the view takes all of it, the commit reports
 * true; otherwise the original commit goes to the wrapped connection. When the IME asks for read
 * permission, the permission is requested first and the content info is added to the extras.
 */
package unnamed;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final ContentHandler callback;

    public ContentCommitConnection(InputConnection inputConnection, ContentHandler contentHandler) {
        // The false flag makes the wrapper non-mutable, so the target connection is fixed at
        // construction.
        super(inputConnection, false);
        this.callback = contentHandler;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        InputContentInfoCompat inputContentInfoCompat;
        if (inputContentInfo == null) {
            inputContentInfoCompat = null;
        } else {
            ContentInfoHolder infoHolder = new ContentInfoHolder(inputContentInfo);
            inputContentInfoCompat = new InputContentInfoCompat(19, infoHolder);
        }
        ContentReceiverView view = (ContentReceiverView) this.callback.view;
        Bundle extras;
        // Bit 1 asks for read permission on the content URI before the content is passed on.
        if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                ((InputContentInfo) ((ContentInfoHolder) inputContentInfoCompat.value).wrapped).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // If the permission request fails, the view never sees the content and the wrapped
                // connection handles the commit as received.
                return super.commitContent(inputContentInfo, flags, bundle);
            }
            InputContentInfo permittedInfo = (InputContentInfo) ((ContentInfoHolder) inputContentInfoCompat.value).wrapped;
            // The caller's bundle is copied rather than changed, and the permitted content info
            // travels under the androidx extra key.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", permittedInfo);
        } else {
            extras = bundle;
        }
        InputContentInfo contentInfo = (InputContentInfo) ((ContentInfoHolder) inputContentInfoCompat.value).wrapped;
        ClipData data = new ClipData(contentInfo.getDescription(),
                new ClipData.Item(contentInfo.getContentUri()));
        ContentBuilder builder;
        // API 31 and later build the payload with ContentInfoHolder. Older versions fill a
        // LegacyContentBuilder with the same clip and input-method source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ContentInfoHolder(data, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = ContentInfo.SOURCE_INPUT_METHOD;
        }
        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(extras);
        // A null result is treated as fully handled and returns true; anything else passes the
        // original commit to the wrapped connection.
        if (ContentInserter.performReceiveContent(view, builder.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
