/*
 * Launches MainActivity under Robolectric and checks the shell it brings up: the application
 * class, the main component, a splash dialog, portrait orientation, and exactly which native
 * modules and view managers the packages registered. The printed lines record what a launch
 * produced.
 */
package com.nortavo.culture

import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Starts the app in its host, as README's start command does, and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsMainActivityWithItsComponentSplashAndModules() {
        val app = startApp()
        val activity = app.get()
        val host = app.host
        // The splash is the latest dialog shown during creation; its text is read from the first
        // child of its content view.
        val splash = ShadowDialog.getLatestDialog()
        println("Application: ${activity.application.javaClass.name}")
        println("Component: ${host.mainComponentName} (JS bundle ${host.jsBundleFile}, module ${host.jsMainModuleName})")
        println("Splash: ${(splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text}")
        println("Native modules: ${host.nativeModules.keys}, view managers: ${host.viewManagers.keys}")

        assertEquals(MainApplication::class.java, activity.application.javaClass)
        assertEquals("boardGame", host.mainComponentName)
        assertTrue(splash.isShowing)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // The keys are getName values gathered from every package. Dropping a module from a
        // package changes this set, and so does a duplicate name overwriting another.
        assertEquals(
            setOf("DorveNor", "InAppReviewModule", "InAppUpdate", "TruecallerAuthModule", "GameModule"),
            host.nativeModules.keys
        )
        assertEquals(setOf("RCTMarqueeTextView"), host.viewManagers.keys)
    }
}
