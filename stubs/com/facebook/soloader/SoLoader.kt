// Stand-in for SoLoader: loads a device's native libraries; on the JVM there are none, so init only records that it ran.
package com.facebook.soloader

import android.content.Context

interface ExternalSoMapping

object SoLoader {
    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun init(context: Context, mapping: ExternalSoMapping) {
        initialized = true
    }
}
