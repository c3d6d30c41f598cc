// Stand-in for react-native-splash-screen: a dialog over the activity with the app's launch_screen
// layout, shown until JS hides it.
package org.devio.rn.splashscreen

import android.app.Activity
import android.app.Dialog
import com.nortavo.culture.playstore.R

object SplashScreen {
    private var dialog: Dialog? = null

    fun show(activity: Activity, fullScreen: Boolean) {
        val theme = if (fullScreen) android.R.style.Theme_Black_NoTitleBar_Fullscreen else android.R.style.Theme_Black_NoTitleBar
        activity.runOnUiThread {
            dialog = Dialog(activity, theme).apply {
                setContentView(R.layout.launch_screen)
                setCancelable(false)
                if (!activity.isFinishing) show()
            }
        }
    }

    fun hide(activity: Activity) {
        activity.runOnUiThread {
            dialog?.dismiss()
            dialog = null
        }
    }
}
