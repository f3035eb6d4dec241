// Stand-in for React Native's ReactMarker: performance markers logged by React, passed to registered listeners.
package com.facebook.react.bridge

import java.util.concurrent.CopyOnWriteArraySet

object ReactMarker {
    fun interface MarkerListener {
        fun logMarker(name: String)
    }

    private val listeners = CopyOnWriteArraySet<MarkerListener>()

    @JvmStatic
    fun addListener(listener: MarkerListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun logMarker(name: String) {
        for (listener in listeners) listener.logMarker(name)
    }
}
