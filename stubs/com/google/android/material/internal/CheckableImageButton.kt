// Stand-in for Material Components' CheckableImageButton and NavigationMenuItemView.
package com.google.android.material.internal

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton

open class CheckableImageButton(context: Context) : ImageButton(context) {
    /**
     * A plain field here. Material's setChecked ignores the change when the button is not
     * checkable and refreshes drawable state, which this stub skips.
     */
    @JvmField
    var checked = false

    @JvmField
    var checkable = true
}

open class NavigationMenuItemView(context: Context) : FrameLayout(context) {
    @JvmField
    var checkable = false
}
