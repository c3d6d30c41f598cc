// Stand-in for the fraud SDK's package: nothing here calls its modules, so it registers none.
package com.fenvorio.fraudsdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class FDsdkPakage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext) = emptyList<NativeModule>()
    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*>>()
}
