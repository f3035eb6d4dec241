// Stand-in for Material Components' MaterialButton and MaterialButtonToggleGroup.
package com.google.android.material.button

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout

open class MaterialButton(context: Context) : Button(context) {
    /**
     * A plain field here. Material's MaterialButton uses setChecked, which also refreshes drawable
     * state and notifies listeners.
     */
    @JvmField
    var checked = false
}

open class MaterialButtonToggleGroup(context: Context) : LinearLayout(context)
