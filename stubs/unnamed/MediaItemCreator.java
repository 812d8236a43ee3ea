package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for media compat's merged Parcelable.Creator classes under the R8 name
 * MediaItemCreator. Kind 12, the only one built here, creates MediaBrowserCompat.MediaItem
 * (MediaItemParcel).
 */
public final class MediaItemCreator implements Parcelable.Creator<MediaItemParcel> {
    public final int kind;

    public MediaItemCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public MediaItemParcel createFromParcel(Parcel parcel) {
        return new MediaItemParcel(parcel);
    }

    @Override
    public MediaItemParcel[] newArray(int size) {
        return new MediaItemParcel[size];
    }
}
