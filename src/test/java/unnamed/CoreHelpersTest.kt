/*
 * Robolectric tests of CoreUtils helpers: stylus angles from a synthetic MotionEvent, component
 * factories and their dependencies, update-manifest filters, colour to rgba text, and the explicit
 * measure-spec check. Each test feeds fixed inputs and checks exact outputs, so the assertions
 * double as worked examples of the helpers' numbers.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View.MeasureSpec
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreHelpersTest {
    /**
     * Builds a one-pointer ACTION_DOWN stylus event with pressure 0.5 and the given AXIS_TILT and
     * orientation, then returns what extractStylusData reads from it.
     */
    private fun stylus(tilt: Float, orientation: Float): PenTiltData {
        val p = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
        val c = MotionEvent.PointerCoords().apply {
            pressure = 0.5f; this.orientation = orientation; setAxisValue(MotionEvent.AXIS_TILT, tilt)
        }
        val e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, arrayOf(p), arrayOf(c), 0, 0, 1f, 1f, 0, 0, 0, 0)
        return CoreUtils.extractStylusData(e)
    }

    @Test
    fun stylusTilt() {
        // With zero tilt and zero orientation, tiltX and tiltY are 0, altitude is π/2 and the
        // pressure of 0.5 comes back unchanged.
        val upright = stylus(0f, 0f)
        assertEquals(0.0, upright.tiltX, 0.0)
        assertEquals(0.0, upright.tiltY, 0.0)
        assertEquals(Math.PI / 2, upright.altitude, 1e-6)
        assertEquals(0.5, upright.pressure, 1e-6)
        // Tilt π/4 with orientation π/2 gives tiltX -45, tiltY 0 and azimuth π.
        val tilted = stylus((Math.PI / 4).toFloat(), (Math.PI / 2).toFloat())
        assertEquals(-45.0, tilted.tiltX, 0.0)
        assertEquals(0.0, tilted.tiltY, 0.0)
        assertEquals(Math.PI, tilted.azimuth, 1e-6)
        // Lying flat: fixed angles by azimuth (π/2 gives 0, 90; π/4 in the first quadrant gives 90, 90).
        val flat = stylus((Math.PI / 2).toFloat(), 0f)
        assertEquals(listOf(0.0, 90.0), listOf(flat.tiltX, flat.tiltY))
        val flatQuadrant = stylus((Math.PI / 2).toFloat(), (-Math.PI / 4).toFloat())
        assertEquals(listOf(90.0, 90.0), listOf(flatQuadrant.tiltX, flatQuadrant.tiltY))
    }

    @Test
    fun componentFactories() {
        val plain = CoreUtils.buildComponent("lib", "1.2")
        // The plain component's factory gets a lookup that returns null and still builds the info,
        // so it relies on no dependency.
        assertEquals(LibraryVersionInfo("lib", "1.2"), plain.factory.create { null })
        val context: Context = RuntimeEnvironment.getApplication()
        // This factory reads the package name through Context, which it lists as its one required
        // dependency.
        val spec = CoreUtils.buildVersionComponent("app") { it.packageName }!!
        assertEquals(setOf(DependencySpec.required(Context::class.java)), spec.dependencies)
        assertEquals(LibraryVersionInfo("app", "in.obrero.partner"), spec.factory.create { context })
    }

    @Test
    fun manifestFilters() {
        val m = UpdateManifest(JSONObject("""{"metadata":{"Branch":"main","x":1}}"""))
        // The filter key "branch" is checked against the metadata "Branch", and a filter key with
        // no metadata match, such as "other", is ignored.
        assertTrue(CoreUtils.matchesManifestFilters(m, JSONObject("""{"branch":"main","other":2}""")))
        assertFalse(CoreUtils.matchesManifestFilters(m, JSONObject("""{"branch":"dev"}""")))
        // A filter keyed "Branch" causes no mismatch, even though the metadata Branch is main.
        assertTrue(CoreUtils.matchesManifestFilters(m, JSONObject("""{"Branch":"dev"}""")))
        val legacy = UpdateManifest(JSONObject("""{"releaseId":"r1"}"""))
        // A manifest with no metadata object throws rather than returning false.
        assertThrows(Exception::class.java) { CoreUtils.matchesManifestFilters(legacy, JSONObject()) }
    }

    @Test
    fun colorToRgba() = assertEquals("rgba(255,0,0,0.502)", CoreUtils.colorToRgba(0x80FF0000.toInt()))

    @Test
    fun explicitSize() {
        val exact = MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY)
        CoreUtils.requireExplicitSize(exact, MeasureSpec.makeMeasureSpec(5, MeasureSpec.AT_MOST))
        // AT_MOST with a size passes, while a spec of 0 (UNSPECIFIED, size 0) in either argument
        // throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { CoreUtils.requireExplicitSize(exact, 0) }
        assertThrows(IllegalStateException::class.java) { CoreUtils.requireExplicitSize(0, exact) }
    }
}
