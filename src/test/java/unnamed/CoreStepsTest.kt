/*
 * Calls EventSuspendLambda cases straight through invoke with a hand-built Continuation, so each
 * case's result ends up in a CompletableDeferred whether it returns at once or resumes later.
 * emitterCases runs cases 0, 1 and 2 on one SharedFlowEmitter that is held back by a ready
 * deferred. It then checks a failing gate and a cancelled emitter job. The remaining tests cover
 * CoreUtils: taking the first value of a flow, CPU file parsing, byte helpers, and native loading
 * on the JVM.
 */
package unnamed

import kotlinx.coroutines.*
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

// Robolectric: on the bare JVM kotlinx probes android.os.Build, whose failed init breaks later Robolectric tests.
@RunWith(RobolectricTestRunner::class)
class CoreStepsTest {
    // Starts a case with a completion that records its outcome.
    private fun CoroutineScope.start(case: Int, host: SharedFlowEmitter): Deferred<Any?> {
        val done = CompletableDeferred<Any?>()
        // invoke either returns the value or COROUTINE_SUSPENDED. When it suspends, the
        // continuation later completes done with a value or a failure through completeWith.
        val r = EventSuspendLambda(host, null, case).invoke(this, Continuation<Any?>(coroutineContext) { done.completeWith(it) })
        // A value returned without suspending never reaches the continuation, so done has to be
        // completed here.
        if (r !== COROUTINE_SUSPENDED) done.complete(r)
        return done
    }

    @Test
    fun emitterCases() = runBlocking {
        val ready = CompletableDeferred<Any?>()
        // The test passes ready in as a gate: until ready completes, none of the three cases may
        // finish.
        val host = SharedFlowEmitter(flowOf(1, 2, 3).buffer(), ready)
        val sub = start(0, host)
        val next = start(2, host)
        val feed = start(1, host)
        // yield gives any coroutine the cases launched a chance to run before checking that none
        // has finished.
        yield()
        assertFalse(sub.isCompleted || next.isCompleted || feed.isCompleted)
        ready.complete(Unit)
        assertEquals(Unit, feed.await())
        // Only the last fed value, 3, is expected to remain in the replay cache.
        assertEquals(listOf(3), host.values.replayCache)
        assertEquals(Unit, sub.await())
        assertEquals(host.result.await(), next.await())

        val failing = CompletableDeferred<Any?>()
        val broken = start(1, SharedFlowEmitter(flowOf(1), failing))
        // A failed gate must reach case 1 as its own exception, with the message unchanged.
        failing.completeExceptionally(IOException("no task"))
        assertEquals("no task", runCatching { broken.await() }.exceptionOrNull()?.message)

        // ready is already complete at this point, so only the cancellation below stops this
        // emitter.
        val idle = SharedFlowEmitter(flowOf(1), ready)
        val waiting = start(2, idle)
        yield()
        // Cancelling the emitter's inner job makes the waiting case 2 return a FailureResult with
        // code -1 that carries the CancellationException.
        idle.job.job.cancel()
        val failure = waiting.await() as FailureResult
        assertEquals(-1, failure.code)
        assertTrue(failure.error is CancellationException)
        // After cancellation, a new case 2 returns CancelledState instead of another
        // FailureResult.
        assertSame(CancelledState, start(2, idle).await())
    }

    @Test
    fun firstValue() = runBlocking {
        // Collection must stop after the first emit; the throw shows the flow is never resumed.
        assertEquals(1, CoreUtils.runSuspendable(flow { emit(1); throw AssertionError("not stopped") }))
        assertEquals(0, CoreUtils.runSuspendable(emptyFlow()))
        // An AbortCollectException that runSuspendable did not raise itself is rethrown, not taken
        // as a stop.
        val foreign = runCatching { CoreUtils.runSuspendable(flow<Any?> { throw AbortCollectException(Any()) }) }
        assertTrue(foreign.exceptionOrNull() is AbortCollectException)
    }

    @Test
    fun cpuProbe() {
        val f = File.createTempFile("cpu", null).apply { deleteOnExit() }
        // "0-7" gives 8, which is the upper bound plus one, while a single index or a list gives
        // -1.
        for ((text, n) in listOf("0-7" to 8, "0" to -1, "0,2-3" to -1)) {
            f.writeText("$text\n")
            assertEquals(n, CoreUtils.readCpuIndexFile(f.path))
        }
        // The digits are read from the offset onward: the label is skipped and reading stops at
        // the decimal point, giving 1804.
        assertEquals(1804, CoreUtils.parseDigitsFrom(0, "cpu MHz\t: 1804.800\n".toByteArray()))
        val cores = CoreUtils.countCpuCores()
        // -1 stands for an unreadable probe; otherwise the count must cover the JVM's processors.
        assertTrue(cores == -1 || cores >= Runtime.getRuntime().availableProcessors())
        val freq = CoreUtils.readMaxCpuFrequency()
        assertTrue(freq == -1 || freq > 0)
    }

    @Test
    fun bytes() {
        // Sizes run from empty up to 70,000 bytes, and each copy must match byte for byte.
        for (n in listOf(0, 100, 228, 70_000)) {
            val data = ByteArray(n) { (it * 31).toByte() }
            assertArrayEquals(data, CoreUtils.streamToBytes(ByteArrayInputStream(data)))
        }
        val a = byteArrayOf(1, 2)
        val copy = CoreUtils.cloneBytes(a)!!
        assertArrayEquals(a, copy)
        assertNotSame(a, copy)
        assertNull(CoreUtils.cloneBytes(null))
        // Seed 3, folding bytes last to first: ((771 xor 2) = 769) * 257 = 197633, then xor 1
        // gives 197632.
        assertEquals((3 * 257 xor 2) * 257 xor 1, CoreUtils.hashBytes(a))
        assertEquals(CoreUtils.NONE, CoreUtils.hashBytes(null))
    }

    @Test
    fun nativeLibrary() {
        // The Robolectric JVM has no such native library, so loading throws and nativeLoaded must
        // stay false.
        assertThrows(UnsatisfiedLinkError::class.java) { CoreUtils.loadNativeLibrary() }
        assertFalse(CoreUtils.nativeLoaded)
    }
}
