package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Material's merged Parcelable.ClassLoaderCreator (R8 name SavedStateCreator): reads
 * SavedFlagState back.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedFlagState> {
    /** kind is R8's id of the merged class; 1, SavedFlagState's, is the only one made here. */
    public SavedStateCreator(int kind) {
    }

    @Override
    public SavedFlagState createFromParcel(Parcel source, ClassLoader loader) {
        return new SavedFlagState(source, loader);
    }

    @Override
    public SavedFlagState createFromParcel(Parcel source) {
        return new SavedFlagState(source, null);
    }

    @Override
    public SavedFlagState[] newArray(int size) {
        return new SavedFlagState[size];
    }
}
