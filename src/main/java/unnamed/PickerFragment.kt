// A date picker screen part: its year list and the context its strings come from.
package unnamed

import android.content.Context
import android.view.View

class PickerFragment(private val context: Context, @JvmField val listView: View) {
    fun getString(resId: Int): String = context.getString(resId)
}
