// Stand-in for Material Components' CheckableImageButton and NavigationMenuItemView.
package com.google.android.material.internal

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageButton

open class CheckableImageButton(context: Context) : ImageButton(context) {
    /** Checked. */
    @JvmField
    var q = false

    /** Checkable. */
    @JvmField
    var r = true
}

open class NavigationMenuItemView(context: Context) : FrameLayout(context) {
    /** Checkable. */
    @JvmField
    var K = false
}
