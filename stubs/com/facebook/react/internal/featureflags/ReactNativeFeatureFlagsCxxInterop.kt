// Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop: keeps the feature-flag override it is given.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
    @JvmStatic
    var overrideValue: Any? = null
        private set

    @JvmStatic
    fun override(provider: Any) {
        overrideValue = provider
    }
}
