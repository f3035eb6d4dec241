/*
 * Round-trips parcelable list holders through a Parcel, checks that StatusCallbackResult settles a
 * CompletionSource by status code, and compares TypeTokenSupplier entries with the KType from
 * typeOf. roundTrip writes a value, rewinds the parcel and reads it back with the creator. lists
 * first writes a parcel by hand in the order ParcelableLists reads it, string list then typed
 * list, and then round-trips the result. That way both reading and writing are covered.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Status
import expo.modules.font.FontFaceRecord
import expo.modules.imagepicker.ImagePickerOptions
import expo.modules.kotlin.sharedobjects.SharedRef
import expo.modules.kotlin.types.EitherOfThree
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.typeOf

@RunWith(RobolectricTestRunner::class)
class ParcelStatusTypeTokenTest {
    private fun <T> roundTrip(p: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        p.writeToParcel(parcel, 0)
        // Without rewinding, createFromParcel would start reading at the end of the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    /**
     * The write order below must match the creator's read order, or the lists would be read from
     * the wrong fields.
     */
    private fun lists(strings: List<String>?, items: List<TypedItem>?): ParcelableLists {
        val p = Parcel.obtain()
        p.writeStringList(strings)
        p.writeTypedList(items)
        p.setDataPosition(0)
        return roundTrip(ParcelableLists.CREATOR.createFromParcel(p), ParcelableLists.CREATOR)
    }

    @Test
    fun parcelsRoundTrip() {
        val l = lists(listOf("a", "b"), listOf(TypedItem("x")))
        assertEquals(listOf(listOf("a", "b"), listOf(TypedItem("x"))), listOf(l.stringList, l.typedList))
        // Null lists must stay null on both the hand-written read and the round trip.
        val n = lists(null, null)
        assertNull(n.stringList ?: n.typedList)
        val s = roundTrip(ParcelableStringList("label", arrayListOf("p", "q")), ParcelableStringList.CREATOR)
        assertEquals(listOf(listOf("p", "q"), "label"), listOf(s.stringList, s.label))
        // A null string list stays null, and the label after it is still read correctly.
        val absent = roundTrip(ParcelableStringList("only", null), ParcelableStringList.CREATOR)
        assertEquals(listOf(null, "only"), listOf(absent.stringList, absent.label))
    }

    @Test
    fun statusCompletesSource() {
        val ok = CompletionSource()
        // The stub treats a code of 0 or less as success, so the source gets the value true and no
        // error.
        StatusCallbackResult(true, ok).onResult(Status(0))
        assertEquals(listOf(true, null), listOf(ok.value, ok.error))
        val failed = CompletionSource()
        // A failing code leaves value null and sets a StatusException that keeps the original
        // Status.
        StatusCallbackResult(true, failed).onResult(Status(8))
        assertEquals(8, (failed.error as StatusException).status.code)
        assertNull(failed.value)
    }

    @Test
    fun typeTokens() {
        // Named constants must give exactly the KType that typeOf builds, including nested generic
        // arguments.
        assertEquals(typeOf<Float>(), TypeTokenSupplier.TYPE_TOKEN_22.invoke())
        assertEquals(typeOf<List<FontFaceRecord>>(), TypeTokenSupplier.TYPE_TOKEN_5.invoke())
        assertEquals(typeOf<EitherOfThree<Uri, SharedRef<Bitmap>, SharedRef<Drawable>>>(), TypeTokenSupplier.TYPE_TOKEN_10.invoke())
        // A supplier built from its index must match too.
        assertEquals(typeOf<ImagePickerOptions>(), TypeTokenSupplier(30).invoke())
    }
}
