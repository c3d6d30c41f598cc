/*
 * Hosts the React Native component "boardGame" and keeps its window edge to edge with the system
 * bars hidden. onCreate first records the app start time. It then sets cutout and translucency
 * flags on API 28 and up, locks portrait on every version but API 26, shows the splash screen, and
 * only then calls super. setFullScreenOptions runs after creation and again whenever the window
 * regains focus. It uses WindowInsetsController on API 30 and up, and the older system UI flags,
 * applied after 300 ms, below that.
 */
package com.nortavo.culture

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.core.view.WindowCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.nortavo.culture.bridge.GameModule
import com.nortavo.culture.playstore.R
import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {
    /**
     * Used only by the pre-API-30 path: sticky immersive mode with the navigation bar hidden and
     * the layout drawn beneath both bars.
     */
    private var uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "boardGame"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(
            this,
            mainComponentName,
            DefaultNewArchitectureEntryPoint.fabricEnabled,
            DefaultNewArchitectureEntryPoint.concurrentReactEnabled
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Track app start time before any other initialization
        GameModule.recordAppStartTime()
        
        // Short-edges mode lets content extend into a display cutout on the short edges of the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = WindowManager.LayoutParams()
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // On API 26 (O) the orientation is left to the manifest and the system.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        SplashScreen.show(
            this, true
        )
        // Passing null instead of savedInstanceState means a recreated activity starts fresh,
        // without restoring saved view or fragment state.
        super.onCreate(null)
        // Content is laid out behind the system bars, matching the hidden bars set next.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setFullScreenOptions()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied on each focus gain, so bars shown while focus was elsewhere are hidden again.
        if (hasFocus) {
            setFullScreenOptions()
        }
    }

    protected fun setFullScreenOptions() {
        // The R branch runs through runOnUiThread, which executes at once when already on the UI
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 30+
            runOnUiThread {
                val windowInsetsController: WindowInsetsController? =
                    window.insetsController
                if (windowInsetsController != null) {
                    // Configure the behavior of the hidden system bars.
                    windowInsetsController.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    // Makes the navigation bar transparent when it is swiped into view.
                    window.navigationBarColor = getColor(R.color.transparent)

                    // Hide both the status bar and the navigation bar.
                    windowInsetsController.hide(WindowInsets.Type.systemBars())
                }
            }
        } else {
            // Both callers run on the main thread, so the no-argument Handler posts to the main
            // looper and the flags apply 300 ms later.
            Handler().postDelayed({
                val decorView = window.decorView
                window.setUiOptions(uiOptions)
                decorView.systemUiVisibility = uiOptions
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                // The screen is kept on only in this pre-API-30 branch.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }, 300)
        }
    }
}
