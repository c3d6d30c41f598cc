package com.nortavo.culture

import androidx.startup.InitializationProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Alone in its class, as ProcessLifecycleOwner and androidx.startup follow the first app of a JVM only. */
@RunWith(RobolectricTestRunner::class)
class ForegroundMessageTest {
    @Test
    fun customMessageShowsInTheForegroundOnlyWhenAsked() {
        // Android creates the manifest's providers as the process starts; Robolectric waits for a first use.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        startApp()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        receive("isCustom" to "true", "ID" to "12", "title" to "Not now")
        assertNull(app.nextStartedService)
        receive("isCustom" to "true", "ID" to "13", "title" to "Now", "showInForeground" to "true")
        assertNotNull(app.nextStartedService)
    }
}
