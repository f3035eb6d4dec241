// Stand-in for Expo modules core's SharedRef: a shared reference to a native value of type T.
package expo.modules.kotlin.sharedobjects

class SharedRef<T>
