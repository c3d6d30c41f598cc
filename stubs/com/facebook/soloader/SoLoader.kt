// Stand-in for SoLoader: the real one is served, but its init throws under Robolectric, which gives no
// native library dir, and no native library is loaded here.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    var isInitialized = false
        private set

    fun init(context: Context, nativeExopackage: Boolean) {
        isInitialized = true
    }
}
