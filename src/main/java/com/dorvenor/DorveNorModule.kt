/*
 * React Native native module registered under the name in NAME; its one method sends its result
 * back to JavaScript asynchronously through a Promise.
 */
package com.dorvenor

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class DorveNorModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return NAME
  }

  // Example method
  @ReactMethod
  fun multiply(a: Double, b: Double, promise: Promise) {
    promise.resolve(a * b)
  }

  companion object {
    /**
     * JavaScript looks up the module by this string, so renaming it breaks every caller on the JS
     * side.
     */
    const val NAME = "DorveNor"
  }
}
