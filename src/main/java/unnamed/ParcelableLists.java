/*
 * Carries a list of strings and a list of TypedItem values across a Parcel. The constructor reads
 * the string list and then the typed list, and writeToParcel writes them in that same order, which
 * both methods must keep.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableLists implements Parcelable {
    public static final Parcelable.Creator<ParcelableLists> CREATOR = new ParcelableListCreator(4);
    public final ArrayList stringList;
    public final ArrayList typedList;

    public ParcelableLists(Parcel parcel) {
        this.stringList = parcel.createStringArrayList();
        this.typedList = parcel.createTypedArrayList(TypedItem.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.stringList);
        parcel.writeTypedList(this.typedList);
    }
}
