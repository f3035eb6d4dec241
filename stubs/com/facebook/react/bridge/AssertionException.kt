// Stand-in for React Native's AssertionException: a broken expectation.
package com.facebook.react.bridge

class AssertionException(message: String) : RuntimeException(message)
