// Stand-in for React Native's ReadableMap: read access to a map from JavaScript.
package com.facebook.react.bridge

interface ReadableMap {
    fun getInt(name: String): Int

    fun getBoolean(name: String): Boolean
}
