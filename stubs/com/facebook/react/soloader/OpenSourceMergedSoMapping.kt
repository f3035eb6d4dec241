// Stand-in for React Native's OpenSourceMergedSoMapping: the mapping of merged native libraries handed to SoLoader.
package com.facebook.react.soloader

import com.facebook.soloader.ExternalSoMapping

object OpenSourceMergedSoMapping : ExternalSoMapping
