package unnamed;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for media compat's MediaDescriptionCompat (R8 name ItemDescription): on the platforms
 * this app runs on it is parcelled as the framework's MediaDescription.
 */
public final class ItemDescription {
    public static final Parcelable.Creator<ItemDescription> CREATOR = new Parcelable.Creator<ItemDescription>() {
        @Override
        public ItemDescription createFromParcel(Parcel parcel) {
            return new ItemDescription(MediaDescription.CREATOR.createFromParcel(parcel));
        }

        @Override
        public ItemDescription[] newArray(int size) {
            return new ItemDescription[size];
        }
    };

    public final MediaDescription description;

    public ItemDescription(MediaDescription description) {
        this.description = description;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        description.writeToParcel(parcel, flags);
    }

    @Override
    public String toString() {
        return description.toString();
    }
}
