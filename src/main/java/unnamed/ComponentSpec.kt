// Component descriptions built by CoreUtils.buildComponent / buildVersionComponent: what a
// component provides, what it depends on, and the factory that makes its instance.
package unnamed

import android.content.Context

class ComponentSpec(
    val name: String?,
    val provides: Set<ComponentKey<*>>,
    val dependencies: Set<DependencySpec<*>>,
    val instantiation: Int,
    val type: Int,
    val factory: Factory,
    val publishedEvents: Set<Class<*>>
) {
    /** Makes the component's instance; [lookup] returns the instance of a dependency's type. */
    fun interface Factory {
        fun create(lookup: (Class<*>) -> Any?): Any?
    }
}

data class LibraryVersionInfo(val name: String, val version: String)

data class ComponentKey<T>(val type: Class<T>) {
    companion object {
        @JvmStatic
        fun <T> of(type: Class<T>) = ComponentKey(type)
    }
}

data class DependencySpec<T>(val key: ComponentKey<T>, val required: Boolean) {
    companion object {
        @JvmStatic
        fun <T> required(type: Class<T>) = DependencySpec(ComponentKey.of(type), true)
    }
}

/** Always hands back the same value. */
class ConstantFactory(val mode: Int, val value: Any?) : ComponentSpec.Factory {
    override fun create(lookup: (Class<*>) -> Any?) = value
}

/** Builds the version info of [name], the version read from the Context dependency. */
class ContextValueFactory(val name: String, val mode: Int, val extractor: ContextValueExtractor) : ComponentSpec.Factory {
    override fun create(lookup: (Class<*>) -> Any?) =
        LibraryVersionInfo(name, extractor.extract(lookup(Context::class.java) as Context))
}

fun interface ContextValueExtractor {
    fun extract(context: Context): String
}

object Checks {
    @JvmStatic
    fun <T> requireNonNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}

object Failures {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
