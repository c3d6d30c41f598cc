// Stand-in for CodePush: no update server exists here, so the bundle is always the one the app ships.
package com.microsoft.codepush.react

object CodePush {
    fun getJSBundleFile(): String = "assets://index.android.bundle"
}
