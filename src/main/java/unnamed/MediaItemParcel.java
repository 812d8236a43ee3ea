/*
 * Parcelable holder of an int flags value and an ItemDescription. The parcel constructor reads the
 * int and then the description, and writeToParcel writes them in the same order. That order must
 * stay matched so that a written parcel reads back correctly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaItemParcel implements Parcelable {
   public static final Creator<MediaItemParcel> CREATOR = new MediaItemCreator(12);
   public final int flags;
   public final ItemDescription description;

   public MediaItemParcel(final Parcel parcel) {
      this.flags = parcel.readInt();
      this.description = ItemDescription.CREATOR.createFromParcel(parcel);
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final String toString() {
      return "MediaItem{mFlags=" + this.flags + ", mDescription=" + this.description + "}";
   }

   @Override
   public final void writeToParcel(final Parcel parcel, final int parcelFlags) {
      parcel.writeInt(this.flags);
      this.description.writeToParcel(parcel, parcelFlags);
   }
}
