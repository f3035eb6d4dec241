// Small data and platform types used by CoreUtils' helpers.
package unnamed

import java.io.File
import java.io.FileFilter

/** Tilt angles in degrees, then the raw altitude and azimuth (radians) and the pressure. */
data class PenTiltData(val tiltX: Double, val tiltY: Double, val altitude: Double, val azimuth: Double, val pressure: Double)

/** An update manifest and its JSON. */
class UpdateManifest(val json: org.json.JSONObject)

/** A value with a kind tag. */
class TaggedValue(val tag: Int, val value: Any?)

data class ApiFeature(val name: String, val version: Long)

class StateHolder

/** Accepts the per-core entries `cpu<digits>` of /sys/devices/system/cpu. */
class CpuFileFilter : FileFilter {
    override fun accept(file: File) = file.name.matches(Regex("cpu[0-9]+"))
}

object NativeLoader {
    @JvmStatic
    fun loadLibrary(name: String) = System.loadLibrary(name)
}
