// Header-framed parcel layout: each object or field is an int id, an int size, then `size` bytes.
// A field left out is simply absent; readers skip ids they do not know.
package unnamed

import android.os.Parcel
import android.os.Parcelable

object ParcelWriter {
    /** Writes the header of `id` and returns where its content starts. */
    @JvmStatic
    fun beginObjectHeader(parcel: Parcel, id: Int): Int {
        parcel.writeInt(id)
        parcel.writeInt(0)
        return parcel.dataPosition()
    }

    /** Fills in the size of the content begun at `start`. */
    @JvmStatic
    fun finishObjectHeader(parcel: Parcel, start: Int) {
        val end = parcel.dataPosition()
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(end)
    }

    @JvmStatic
    fun writeString(parcel: Parcel, id: Int, value: String?) {
        val start = beginObjectHeader(parcel, id)
        parcel.writeString(value)
        finishObjectHeader(parcel, start)
    }

    /** Reads an object header and calls `field(id)` at the start of each field's content. */
    inline fun readObject(parcel: Parcel, field: (Int) -> Unit) {
        parcel.readInt()
        val end = parcel.readInt() + parcel.dataPosition()
        while (parcel.dataPosition() < end) {
            val id = parcel.readInt()
            val fieldEnd = parcel.readInt() + parcel.dataPosition()
            field(id)
            parcel.setDataPosition(fieldEnd)
        }
    }
}

/** Parcelable base for the header-framed classes: no file descriptors inside. */
abstract class ParcelableBase : Parcelable {
    override fun describeContents() = 0
}

/** Reads ParcelableStringList (creator kind 17): field 1 the string list, field 2 the label. */
class ParcelableStringCreator(@JvmField val kind: Int) : Parcelable.Creator<ParcelableStringList> {
    override fun createFromParcel(parcel: Parcel): ParcelableStringList {
        var list: ArrayList<String>? = null
        var label: String? = null
        ParcelWriter.readObject(parcel) { id ->
            when (id) {
                1 -> list = parcel.createStringArrayList()
                2 -> label = parcel.readString()
            }
        }
        return ParcelableStringList(label, list)
    }

    override fun newArray(size: Int) = arrayOfNulls<ParcelableStringList>(size)
}

/** Reads ParcelableLists (creator kind 4). */
class ParcelableListCreator(@JvmField val kind: Int) : Parcelable.Creator<ParcelableLists> {
    override fun createFromParcel(parcel: Parcel) = ParcelableLists(parcel)

    override fun newArray(size: Int) = arrayOfNulls<ParcelableLists>(size)
}

/** An item of ParcelableLists' typed list. */
data class TypedItem(val text: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(text)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypedItem> = object : Parcelable.Creator<TypedItem> {
            override fun createFromParcel(parcel: Parcel) = TypedItem(parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<TypedItem>(size)
        }
    }
}
