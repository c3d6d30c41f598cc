/*
 * Measures startup time for JS. recordAppStartTime stores an elapsed-realtime timestamp in the
 * companion, which every module instance shares. getAppStartupTime resolves the milliseconds since
 * that timestamp, or rejects when none was recorded.
 */
package com.nortavo.culture.bridge

import android.os.SystemClock
import androidx.annotation.VisibleForTesting
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class GameModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "GameModule"

    /** JS calls this when its first screen shows: the milliseconds since MainActivity started. */
    @ReactMethod
    fun getAppStartupTime(promise: Promise) {
        val start = appStartTime
        if (start == null) {
            promise.reject("NO_START_TIME", "The app start time was not recorded")
        } else {
            // Both readings come from elapsedRealtime, so wall-clock changes don't skew the
            // result: a start of 1000 and a now of 1250 resolve 250.0.
            promise.resolve((SystemClock.elapsedRealtime() - start).toDouble())
        }
    }

    companion object {
        @VisibleForTesting
        internal var appStartTime: Long? = null

        fun recordAppStartTime() {
            appStartTime = SystemClock.elapsedRealtime()
        }
    }
}
