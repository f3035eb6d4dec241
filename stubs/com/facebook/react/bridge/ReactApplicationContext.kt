// Stand-in for React Native's ReactApplicationContext: the React context, a Context wrapping the application.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

open class ReactApplicationContext(base: Context) : ContextWrapper(base)
