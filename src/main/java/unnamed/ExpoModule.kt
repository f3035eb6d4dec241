/*
 * Native module plumbing. An ExpoModule describes itself with ModuleDefinition { Name(...);
 * Function(...) { ... } }; the resulting ModuleDefinitionData keeps the name and the functions,
 * which the host calls by name with a list of arguments. The module reads the React context the
 * host gave it through appContext.contextHolder.
 */
@file:Suppress("FunctionName", "UNCHECKED_CAST")

package unnamed

import com.facebook.react.bridge.ReactApplicationContext

abstract class ExpoModule {
    val appContext = AppContext()

    abstract fun definition(): ModuleDefinitionData
}

class AppContext {
    val contextHolder = ContextHolder()
}

class ContextHolder {
    @Volatile
    var context: ReactApplicationContext? = null

    fun reactContext(): ReactApplicationContext? = context
}

class ModuleDefinitionData(val name: String, private val functions: Map<String, (List<Any?>) -> Any?>) {
    fun call(function: String, vararg args: Any?): Any? = functions.getValue(function)(args.asList())
}

class ModuleDefinitionBuilder {
    private var name = ""
    private val functions = LinkedHashMap<String, (List<Any?>) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    fun Function(name: String, body: () -> Any?) {
        functions[name] = { body() }
    }

    fun <A> Function(name: String, body: (A) -> Any?) {
        functions[name] = { args -> body(args[0] as A) }
    }

    fun <A, B, C, D, E, F> Function(name: String, body: (A, B, C, D, E, F) -> Any?) {
        functions[name] = { a -> body(a[0] as A, a[1] as B, a[2] as C, a[3] as D, a[4] as E, a[5] as F) }
    }

    fun build() = ModuleDefinitionData(name, functions)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()
