// Stand-in for Material Components' MaterialButton and MaterialButtonToggleGroup.
package com.google.android.material.button

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout

open class MaterialButton(context: Context) : Button(context) {
    /** Checked. */
    @JvmField
    var B = false
}

open class MaterialButtonToggleGroup(context: Context) : LinearLayout(context) {
    companion object {
        /** Default style resource (none here). */
        const val D = 0
    }
}
