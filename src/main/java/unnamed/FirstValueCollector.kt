// Pieces of CoreUtils.runSuspendable: collect a flow until its first value, then stop it.
package unnamed

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class ResultHolder(@JvmField var value: Any?)

/** Stores the first value in [holder], then aborts the collection with an exception it owns. */
class FirstValueCollector(val mode: Int, val holder: ResultHolder) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        holder.value = value
        throw AbortCollectException(this)
    }
}

class AbortCollectException(val owner: Any) : kotlinx.coroutines.CancellationException("Flow was aborted, no more elements needed")

object JobChecks {
    @JvmStatic
    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}
