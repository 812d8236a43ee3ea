/*
 * Saved view state that adds one boolean after the superclass state. The flag is written as 1 or 0
 * and read back as readInt() == 1, so any other stored value reads as false, and the read order
 * must mirror writeToParcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedFlagState extends SavedStateBase {
    public static final Parcelable.Creator<SavedFlagState> CREATOR = new SavedStateCreator(1);

    public boolean value;

    public SavedFlagState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedFlagState.class.getClassLoader();
        }
        this.value = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.value ? 1 : 0);
    }

    public SavedFlagState(Parcelable parcelable) {
        super(parcelable);
    }
}
