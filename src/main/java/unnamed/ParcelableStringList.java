/*
 * Holds a label and an optional string list and writes them to a Parcel inside a framed object
 * header, with the list as field 1 and the label as field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableStringList extends ParcelableBase {
	public static final Parcelable.Creator<ParcelableStringList> CREATOR = new ParcelableStringCreator(17);
	public final List stringList;
	public final String label;

	public ParcelableStringList(String label, ArrayList stringList) {
		this.stringList = stringList;
		this.label = label;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// 20293 is the id of the object header
		int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
		List list = this.stringList;
		// A null list writes no field 1 at all, so a reader must treat that field as possibly
		// absent.
		if (list != null) {
			int listHeader = ParcelWriter.beginObjectHeader(parcel, 1);
			parcel.writeStringList(list);
			ParcelWriter.finishObjectHeader(parcel, listHeader);
		}
		ParcelWriter.writeString(parcel, 2, this.label);
		ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
	}
}
