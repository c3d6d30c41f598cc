/*
 * Registers the in-app review, in-app update and Truecaller sign-in modules with the React host,
 * each built on the same context. No view managers are added.
 */
package com.zalvetia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ZalveTiaPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(InAppReviewModule(reactContext), InAppUpdateModule(reactContext), TruecallerAuthModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> = emptyList()
}
