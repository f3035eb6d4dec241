// The suspend-lambda base that EventSuspendLambda extends and the SharedFlowEmitter host its three
// cases run against. Continuations, scopes, flows, jobs and deferreds are kotlinx/stdlib types.
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Runs [block] for a caller that passes its continuation: its value, or COROUTINE_SUSPENDED. */
fun callSuspending(cont: Continuation<Any?>, block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(cont)

object ResultUtils {
    /** How SuspendLambda hands a failed step to invokeSuspend. */
    class Failure(val exception: Throwable)

    @JvmStatic
    fun throwOnFailure(result: Any?) {
        if (result is Failure) throw result.exception
    }
}

/**
 * Suspend-lambda base: create binds a fresh instance to its completion, invokeSuspend runs one step.
 * resumeWith steps this lambda and then each completion that is a SuspendLambda, until one suspends or a
 * plain continuation gets the outcome.
 */
abstract class SuspendLambda(val arity: Int, private val completion: Continuation<Any?>?) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    abstract fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        var step = this
        var outcome = result
        while (true) {
            val next = step.completion!!
            outcome = try {
                val value = step.invokeSuspend(outcome.fold({ it }, { ResultUtils.Failure(it) }))
                if (value === COROUTINE_SUSPENDED) return
                Result.success(value)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            if (next !is SuspendLambda) return next.resumeWith(outcome)
            step = next
        }
    }
}

object CancelledState

data class FailureResult(val code: Int, val error: Throwable)

class PendingTask(val task: Deferred<Any?>) {
    fun await(cont: Continuation<Any?>): Any? = callSuspending(cont) { task.await() }
}

/** The flow with the buffer and context applied. */
fun <T> bufferedFlow(flow: Flow<T>, context: CoroutineContext, capacity: Int, overflow: BufferOverflow): Flow<T> =
    flow.buffer(capacity, overflow).flowOn(context)

/** Collects the flow for a caller that passes its continuation. */
fun <T> Flow<T>.collect(collector: FlowCollector<T>, cont: Continuation<Any?>): Any? = callSuspending(cont) { collect(collector) }

/** Feeds each collected value into the host's values. */
class EmitLambda(val arity: Int, val host: SharedFlowEmitter) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = host.values.emit(value)
}

/**
 * Shares the values of [source] (collected into [values] once [ready] completes) with its
 * subscribers. Subscribing makes the first shared value the host's result. Waits for a value or
 * the result end when [job] is cancelled.
 */
class SharedFlowEmitter(private val source: Flow<Any?>, ready: Deferred<Any?>) {
    class Ref(val target: Any?)
    class Scope(val source: Flow<Any?>)
    class HostJob(val job: Job) {
        /** CancelledState once cancelled, else the job itself. */
        fun state(): Any = if (job.isCancelled) CancelledState else job
    }

    val ref = Ref(PendingTask(ready))
    val job = HostJob(Job())
    /** Replays the latest value to each new collector. */
    val values = MutableSharedFlow<Any?>(replay = 1)
    val result = CompletableDeferred<Any?>(job.job)

    fun scope() = Scope(source)

    /** The latest value, or the next one if there is none yet. */
    fun awaitNext(cont: Continuation<Any?>): Any? = callSuspending(cont) { withContext(job.job) { values.first() } }

    companion object {
        @JvmStatic
        fun subscribe(host: SharedFlowEmitter, cont: Continuation<Any?>): Any? =
            callSuspending(cont) { host.result.complete(host.values.first()); Unit }

        /** The host's result; with [cancelJob] the host's job is cancelled once it is in. */
        @JvmStatic
        fun awaitResult(host: SharedFlowEmitter, cancelJob: Boolean, cont: Continuation<Any?>): Any? =
            callSuspending(cont) { host.result.await().also { if (cancelJob) host.job.job.cancel() } }
    }
}
