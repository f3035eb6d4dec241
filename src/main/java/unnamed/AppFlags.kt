/*
 * Process-wide flags of the main screen. contentAppeared turns true when React logs its
 * CONTENT_APPEARED marker; the splash screen stays until then. enabled is read first so the object,
 * with its marker listener, exists before the splash screen is installed.
 */
package unnamed

import com.facebook.react.bridge.ReactMarker

object AppFlags {
    @JvmField
    val enabled = true

    @JvmField
    @Volatile
    var contentAppeared: Boolean = false

    @JvmField
    val markerListener = ReactMarker.MarkerListener { name ->
        if (name == "CONTENT_APPEARED") contentAppeared = true
    }
}
