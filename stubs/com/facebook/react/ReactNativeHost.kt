// Stand-in for React Native's app shell: the host's part only. No JS engine runs on a JVM, so the
// instance manager builds the context and the native modules and view managers that JS would call.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.FrameLayout
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
    fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>>
}

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
}

abstract class ReactNativeHost(private val application: Application) {
    abstract val useDeveloperSupport: Boolean

    protected abstract fun getPackages(): List<ReactPackage?>

    protected open fun getJSMainModuleName(): String = "index.android"

    protected open fun getJSBundleFile(): String? = null

    val reactInstanceManager: ReactInstanceManager by lazy {
        ReactInstanceManager(application, getPackages().filterNotNull(), getJSMainModuleName(), getJSBundleFile())
    }
}

class ReactInstanceManager(
    private val application: Application,
    private val packages: List<ReactPackage>,
    val jsMainModuleName: String,
    val jsBundleFile: String?,
) {
    var currentReactContext: ReactApplicationContext? = null
        private set

    /** By getName(), as JS looks them up. */
    val nativeModules = LinkedHashMap<String, NativeModule>()
    val viewManagers = LinkedHashMap<String, ViewManager<*>>()

    var mainComponentName: String? = null
        private set

    /** Builds the context once, on the first start, as the real host does when it loads the bundle. */
    fun startReactApplication(componentName: String) {
        if (currentReactContext == null) {
            val context = ReactApplicationContext(application)
            currentReactContext = context
            for (reactPackage in packages) {
                reactPackage.createNativeModules(context).forEach { nativeModules[it.getName()] = it }
                reactPackage.createViewManagers(context).forEach { viewManagers[it.getName()] = it }
            }
        }
        mainComponentName = componentName
    }

    fun onHostResume(activity: Activity) {
        currentReactContext?.onHostResume(activity)
    }

    fun onHostPause() {
        currentReactContext?.onHostPause()
    }

    fun onHostDestroy() {
        currentReactContext?.onHostDestroy()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        currentReactContext?.onActivityResult(activity, requestCode, resultCode, data)
    }
}

open class ReactActivityDelegate(private val activity: ReactActivity, val mainComponentName: String?) {
    private val reactInstanceManager
        get() = (activity.application as ReactApplication).reactNativeHost.reactInstanceManager

    /** Shows the root view that JS would render into, and starts the main component. */
    fun onCreate() {
        activity.setContentView(FrameLayout(activity))
        mainComponentName?.let { reactInstanceManager.startReactApplication(it) }
    }

    fun onResume() = reactInstanceManager.onHostResume(activity)

    fun onPause() = reactInstanceManager.onHostPause()

    fun onDestroy() = reactInstanceManager.onHostDestroy()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data)
}
