// Stand-in for React Native's bridge: the JS engine and bridge are native code that cannot load on a
// JVM. These are the module, context, promise and argument types that this app's native side uses,
// over plain Java collections. No JS runs: a caller plays JS by calling a module's @ReactMethod.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.util.concurrent.CopyOnWriteArraySet

/** Marks a module method that JS may call. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

interface NativeModule {
    fun getName(): String
}

interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String)
    fun reject(code: String, message: String?)
    fun reject(throwable: Throwable)
}

interface ActivityEventListener {
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}

/** Ignores every result; listeners override what they need. */
open class BaseActivityEventListener : ActivityEventListener {
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}

interface LifecycleEventListener {
    fun onHostResume()
    fun onHostPause()
    fun onHostDestroy()
}

open class ReactContext(base: Context) : ContextWrapper(base) {
    private val lifecycleEventListeners = CopyOnWriteArraySet<LifecycleEventListener>()
    private val activityEventListeners = CopyOnWriteArraySet<ActivityEventListener>()

    /** Every event emitted to JS, in order, as (name, data): JS is not here to receive them. */
    val emittedEvents = ArrayList<Pair<String, Any?>>()
    private val deviceEventEmitter = object : RCTDeviceEventEmitter {
        override fun emit(eventName: String, data: Any?) {
            // Records the event in emittedEvents instead of sending it to JS, as React Native's
            // emitter does.
            emittedEvents.add(eventName to data)
        }
    }

    var currentActivity: Activity? = null
        private set

    /**
     * Returns the one local emitter cast to the requested interface, so only RCTDeviceEventEmitter
     * works and any other JS module interface throws ClassCastException, while React Native
     * returns a proxy for any registered JS module.
     */
    fun <T> getJSModule(moduleInterface: Class<T>): T = moduleInterface.cast(deviceEventEmitter)

    fun addLifecycleEventListener(listener: LifecycleEventListener) {
        lifecycleEventListeners.add(listener)
    }

    fun addActivityEventListener(listener: ActivityEventListener) {
        activityEventListeners.add(listener)
    }

    fun removeActivityEventListener(listener: ActivityEventListener) {
        activityEventListeners.remove(listener)
    }

    fun onHostResume(activity: Activity) {
        currentActivity = activity
        lifecycleEventListeners.forEach { it.onHostResume() }
    }

    fun onHostPause() = lifecycleEventListeners.forEach { it.onHostPause() }

    fun onHostDestroy() {
        currentActivity = null
        lifecycleEventListeners.forEach { it.onHostDestroy() }
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        activityEventListeners.forEach { it.onActivityResult(activity, requestCode, resultCode, data) }
}

class ReactApplicationContext(context: Context) : ReactContext(context)

abstract class ReactContextBaseJavaModule(private val reactContext: ReactApplicationContext) : NativeModule {
    protected val currentActivity: Activity?
        get() = reactContext.currentActivity
}

interface ReadableMap {
    fun getString(name: String): String?
    fun toHashMap(): HashMap<String, Any?>
}

interface WritableMap : ReadableMap {
    fun putInt(key: String, value: Int)
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    fun putString(key: String, value: String?)
    fun putArray(key: String, value: WritableArray?)
}

interface WritableArray {
    fun pushString(value: String?)
    fun toArrayList(): ArrayList<Any?>
}

object Arguments {
    /**
     * Gives a plain Java map, where React Native's Arguments gives a native-backed
     * WritableNativeMap; createArray below likewise gives a plain Java list instead of a native
     * array.
     */
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()

    @JvmStatic
    fun createArray(): WritableArray = JavaOnlyArray()
}

private class JavaOnlyMap : WritableMap {
    private val values = HashMap<String, Any?>()
    override fun getString(name: String) = values[name] as String?
    override fun toHashMap() = HashMap(values)
    override fun putInt(key: String, value: Int) = values.set(key, value)
    override fun putBoolean(key: String, value: Boolean) = values.set(key, value)
    override fun putDouble(key: String, value: Double) = values.set(key, value)
    override fun putString(key: String, value: String?) = values.set(key, value)
    override fun putArray(key: String, value: WritableArray?) = values.set(key, value?.toArrayList())
}

private class JavaOnlyArray : WritableArray {
    private val values = ArrayList<Any?>()
    override fun pushString(value: String?) {
        values.add(value)
    }
    override fun toArrayList() = ArrayList(values)
}
