package com.facebook.react

import com.dorvenor.DorveNorPackage

/** The autolinked packages of the app's JS dependencies. */
class PackageList(reactNativeHost: ReactNativeHost) {
    val packages: ArrayList<ReactPackage>
        get() = arrayListOf(DorveNorPackage())
}
