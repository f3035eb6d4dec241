/*
 * Holds three suspend lambdas in one class, chosen by caseId. Each is bound to a SharedFlowEmitter
 * host and written as a state machine over label. Case 0 subscribes the host. Case 1 awaits the
 * host's pending task and then collects a flow built on the host scope's source with an
 * EmitLambda. Case 2 waits for the host's next value and then for its result. Each resume
 * re-enters invokeSuspend, which rethrows a failed previous step and continues from the stored
 * label.
 */
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class EventSuspendLambda(
    val host: SharedFlowEmitter,
    completion: Continuation<Any?>?,
    val caseId: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * label is the resume point: 0 before the first run, then 1 or 2 after each suspension. Any
     * other value fails.
     */
    var label = 0
    /**
     * A fresh instance with the same host and caseId is made for each call, so every run starts
     * with its own label at 0.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> = when (caseId) {
        0 -> EventSuspendLambda(host, completion, 0)
        1 -> EventSuspendLambda(host, completion, 1)
        else -> EventSuspendLambda(host, completion, 2)
    }
    /**
     * The argument is cast to a CoroutineScope and used no further than create.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = when (caseId) {
        0 -> (create(value as CoroutineScope, completion as Continuation<Any?>) as EventSuspendLambda).invokeSuspend(Unit)
        1 -> (create(value as CoroutineScope, completion as Continuation<Any?>) as EventSuspendLambda).invokeSuspend(Unit)
        else -> (create(value as CoroutineScope, completion as Continuation<Any?>) as EventSuspendLambda).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        label = 1
                        // label is set to 1 before subscribing. If subscribe suspends, the resume
                        // lands in the branch that only rethrows a failure and finishes.
                        return if (SharedFlowEmitter.subscribe(host, this) == suspended) suspended
                        else Unit
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        CommonUtils.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        val ref = host.ref
                        label = 1
                        val invokeResult = (ref.target as PendingTask).await(this)
                        // If await completes without suspending, control falls past the when to
                        // build the flow, the same path a later resume at label 1 takes.
                        if (invokeResult == suspended) return suspended
                    }
                    1 -> ResultUtils.throwOnFailure(result)
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        CommonUtils.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val scope = host.scope()
                val source = scope.source
                // A fusible source builds the flow through fuse. Any other source is wrapped by
                // bufferedFlow. Both get the same arguments and DROP_OLDEST.
                val flow = if (source is FusibleFlow<*>) {
                    (source as FusibleFlow<Any?>).fuse(EmptyCoroutineContext, 0, BufferOverflow.DROP_OLDEST)
                } else bufferedFlow(source, EmptyCoroutineContext, 0, BufferOverflow.DROP_OLDEST)
                val collector = EmitLambda(1, host)
                // label 2 means a resume after collection simply finishes with Unit.
                label = 2
                return if (flow.collect(collector, this) == suspended) suspended
                else Unit
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                val job = host.job
                when (label) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // A cancelled job ends this lambda at once with the job's state instead of
                        // waiting.
                        if (job.state() is CancelledState) return job.state()
                        try {
                            label = 1
                            if (host.awaitNext(this) == suspended) return suspended
                        } catch (ex: Throwable) {
                            // A failure while starting the wait is returned as FailureResult(-1,
                            // ex) instead of being thrown. The resume at label 1 does the same.
                            return FailureResult(-1, ex)
                        }
                    }
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (ex: Throwable) {
                            return FailureResult(-1, ex)
                        }
                    }
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        // At label 2 the resumed value is awaitResult's outcome, returned as is.
                        return result
                    }
                    else -> {
                        CommonUtils.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                label = 2
                // awaitResult is called with false. If it returns without suspending, its value is
                // the lambda's result directly.
                val nextResult = SharedFlowEmitter.awaitResult(host, false, this)
                if (nextResult == suspended) return suspended
                return nextResult
            }
        }
    }
}
