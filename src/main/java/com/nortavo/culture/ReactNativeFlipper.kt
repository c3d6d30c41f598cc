package com.nortavo.culture

import android.content.Context
import com.facebook.react.ReactInstanceManager

/** The release form: developer support is off, so Flipper is not loaded. */
object ReactNativeFlipper {
    fun initializeFlipper(context: Context, reactInstanceManager: ReactInstanceManager) {}
}
