// Status callbacks completing a CompletionSource.
package unnamed

import com.google.android.gms.common.api.Status

/** Receives the status of a finished call. */
abstract class StatusCallback {
    abstract fun onResult(status: Status)
}

/** A failed status, carried to the waiting side. */
class StatusException(@JvmField val status: Status) : Exception("status ${status.code}")

object StatusCallbacks {
    /** Completes source with result on success, otherwise with a StatusException for status. */
    @JvmStatic
    fun setResult(status: Status, result: Any?, source: CompletionSource) {
        if (status.isSuccess()) source.setResult(result) else source.setException(StatusException(status))
    }
}

/** Holds the outcome of a piece of work: its result or its exception. */
class CompletionSource {
    @Volatile
    var value: Any? = null
        private set

    @Volatile
    var error: Exception? = null
        private set

    fun setResult(result: Any?) {
        value = result
    }

    fun setException(exception: Exception) {
        error = exception
    }
}
