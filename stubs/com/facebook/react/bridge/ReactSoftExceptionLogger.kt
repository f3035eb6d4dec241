// Stand-in for React Native's ReactSoftExceptionLogger: reports a problem without throwing it.
package com.facebook.react.bridge

import android.util.Log

object ReactSoftExceptionLogger {
    @JvmStatic
    fun logSoftException(category: String, cause: Throwable) {
        Log.e(category, cause.message, cause)
    }
}
