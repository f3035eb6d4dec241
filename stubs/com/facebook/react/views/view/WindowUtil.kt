// Stand-in for React Native's WindowUtil: the edge-to-edge feature flag, recorded when turned on.
package com.facebook.react.views.view

var isEdgeToEdgeFeatureFlagOn = false
    private set

fun setEdgeToEdgeFeatureFlagOn() {
    isEdgeToEdgeFeatureFlagOn = true
}
