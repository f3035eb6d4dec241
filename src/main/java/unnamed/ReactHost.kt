/*
 * The React host. It wraps the application in the React context, creates the modules of every
 * package, gives each one the context and calls their functions by module and function name, as
 * the JS side does. ReactHostFactory builds it (mode 23) for LazyValue, which computes its value
 * on the first getValue and keeps it.
 */
package unnamed

import android.app.Application
import com.facebook.react.bridge.ReactApplicationContext

class ReactHost(application: Application) {
    val reactContext = ReactApplicationContext(application)

    val modules: Map<String, ModuleDefinitionData> = PackageUtils.packages()
        .flatMap { it.createModules() }
        .associate { module ->
            module.appContext.contextHolder.context = reactContext
            val definition = module.definition()
            definition.name to definition
        }

    fun call(module: String, function: String, vararg args: Any?): Any? =
        modules.getValue(module).call(function, *args)
}

class ReactHostFactory(val mode: Int, val application: Application) : () -> Any? {
    override fun invoke(): Any? = if (mode == 23) ReactHost(application) else null
}

class LazyValue(initializer: () -> Any?) {
    private val value = lazy(initializer)

    fun getValue(): Any? = value.value
}
