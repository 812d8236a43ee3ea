package unnamed;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.inputmethod.InputContentInfo;

/**
 * Stand-in for two androidx.core classes R8 merged as ContentInfoHolder, each wrapping a platform
 * object: InputContentInfoCompat's impl (wrapped is the InputContentInfo) and
 * ContentInfoCompat.BuilderCompat31Impl (wrapped is a ContentInfo.Builder).
 */
public final class ContentInfoHolder implements ContentBuilder {
    public final Object wrapped;

    public ContentInfoHolder(InputContentInfo info) {
        this.wrapped = info;
    }

    public ContentInfoHolder(ClipData clip, int source) {
        this.wrapped = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void setLinkUri(Uri linkUri) {
        ((ContentInfo.Builder) wrapped).setLinkUri(linkUri);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) wrapped).setExtras(extras);
    }

    @Override
    public ContentInfo build() {
        return ((ContentInfo.Builder) wrapped).build();
    }
}
