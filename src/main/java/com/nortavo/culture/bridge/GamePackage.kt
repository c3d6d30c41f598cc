/*
 * Registers GameModule as a native module and CustomMarqueeTextManager as a view manager. The host
 * keys each by its getName, and JS uses that name to find it.
 */
package com.nortavo.culture.bridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.nortavo.culture.views.CustomMarqueeTextManager

class GamePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(GameModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*>> =
        listOf(CustomMarqueeTextManager())
}
