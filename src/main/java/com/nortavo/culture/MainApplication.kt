/*
 * Sets up the process: it configures the React Native host and initializes native SDKs at startup.
 * The host enables Hermes, keeps the old architecture, turns developer support off and loads its
 * bundle through CodePush. It adds three hand-registered packages to the autolinked list.
 * attachBaseContext installs MultiDex before onCreate configures CleverTap push handling and
 * lifecycle tracking, then SoLoader, then Flipper.
 */
package com.nortavo.culture

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.fenvorio.fraudsdk.FDsdkPakage
import com.zalvetia.ZalveTiaPackage
import com.nortavo.culture.bridge.GamePackage
import com.microsoft.codepush.react.CodePush

class MainApplication : Application(), ReactApplication {
    private val mReactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            override val isHermesEnabled: Boolean
                get() = true

            /**
             * Adding native
             * Packages(packages: PackageList)
             */
            override fun getPackages(): List<ReactPackage?> {
                // The autolinked list is mutable, and packages that are not autolinked are
                // appended to it.
                val packages = PackageList(this).packages
                packages.add(ZalveTiaPackage())
                packages.add(GamePackage())
                packages.add(FDsdkPakage())
                return packages
            }

            // Entry module name, without its extension, used when the bundle is served by the
            // packager.
            override fun getJSMainModuleName(): String {
                return "index"
            }

            override val isNewArchEnabled: Boolean
                get() = false
            override val useDeveloperSupport: Boolean
                get() = false

            // CodePush returns the path of a downloaded update if one is installed, otherwise the
            // bundled asset.
            override fun getJSBundleFile(): String {
                return CodePush.getJSBundleFile()
            }
        }

    override val reactNativeHost: ReactNativeHost
        get() = mReactNativeHost

    override fun onCreate() {
        super.onCreate()
        // Verbose logging applies to every build, since no build-type check guards it.
        CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE)
        CleverTapAPI.setNotificationHandler(PushTemplateNotificationHandler())
        // Registering at application start lets CleverTap observe every activity's lifecycle from
        // the first one.
        ActivityLifecycleCallback.register(this)
        // SoLoader must be initialized before React Native loads its native libraries.
        SoLoader.init(this, false)
        ReactNativeFlipper.initializeFlipper(this, reactNativeHost.reactInstanceManager)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Done in attachBaseContext so classes in secondary dex files can be loaded by the time
        // onCreate runs.
        MultiDex.install(this)
    }
}
