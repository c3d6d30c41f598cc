/*
 * Feeds FCM data messages to the app's messaging service and follows where each one ends up.
 * Custom messages start CustomNotificationService, whose progress bar advances with the main
 * looper's clock. Other pushes and new tokens go to CleverTap, and custom messages are also
 * tracked in Mixpanel. deliver() replays the service intent that the app last started.
 */
package com.nortavo.culture

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.PushConstants.PushType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** FCM is played by the test; everything after the messaging service is the app's own and its SDKs'. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The wzrk_ keys mark this as a CleverTap push, and its title travels under nt.
     */
    private val cleverTapMessage = arrayOf(
        "wzrk_pn" to "true", "wzrk_acct_id" to "TEST-000-000-0000", "wzrk_id" to "1",
        "nt" to "Daily bonus", "nm" to "Collect your coins"
    )

    /**
     * Prefixes isCustom=true, which routes the message to the custom path; the caller supplies the
     * rest of the data.
     */
    private fun custom(vararg data: Pair<String, String>) = receive("isCustom" to "true", *data)

    /**
     * The extras of the notification posted under id, or null once it has been cancelled.
     */
    private fun shown(id: Int) = notifications.getNotification(id)?.extras

    @Test
    fun newTokenGoesToCleverTap() {
        Robolectric.buildService(LudoCultureMessagingService::class.java).create().get().onNewToken("token-1")
        val cleverTap = CleverTapAPI.getDefaultInstance(app)!!
        // CleverTap stores the token on its own worker threads.
        repeat(50) { if (cleverTap.getDevicePushToken(PushType.FCM) == null) Thread.sleep(100) }
        assertEquals("token-1", cleverTap.getDevicePushToken(PushType.FCM))
    }

    @Test
    fun customMessageShowsItsCountdownUntilEndTime() {
        // endTime lies 4 s ahead. After 1 s the bar reads 1000 * 100 / 4000 = 25, and after 4 s
        // updateProgress cancels the notification and stops the service.
        val endTime = System.currentTimeMillis() + 4_000
        custom("ID" to "7", "title" to "Tournament", "body" to "Starts soon", "endTime" to "$endTime")
        // null.deliver() builds a new service and starts it with the intent the messaging service
        // just sent.
        val service = null.deliver()
        assertEquals("Tournament", shown(7)!!.getString(Notification.EXTRA_TITLE))
        assertEquals("Starts soon", shown(7)!!.getString(Notification.EXTRA_TEXT))
        // The service runs in the foreground with the notification under the message's ID.
        assertEquals(7, shadowOf(service.get()).lastForegroundNotificationId)
        val clock = shadowOf(Looper.getMainLooper())
        clock.idle()
        assertEquals(0, shown(7)!!.getInt(Notification.EXTRA_PROGRESS))
        clock.idleFor(Duration.ofSeconds(1))
        assertEquals(25, shown(7)!!.getInt(Notification.EXTRA_PROGRESS))
        clock.idleFor(Duration.ofSeconds(3))
        assertNull(shown(7))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        custom("title" to "No id", "endTime" to "$endTime")
        // A message without an ID must not put the service into the foreground.
        assertNull(shadowOf(null.deliver().get()).lastForegroundNotification)
    }

    @Test
    fun shouldCancelRemovesTheNotificationAndStopsTheService() {
        custom("ID" to "8", "title" to "Match", "endTime" to "${System.currentTimeMillis() + 60_000}")
        val service = null.deliver()
        // A shouldCancel message delivered to the running service removes the notification it
        // shows and stops the service.
        custom("shouldCancel" to "true")
        service.deliver()
        assertNull(shown(8))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        // With no service running, shouldCancel still makes a freshly built one stop itself.
        custom("shouldCancel" to "true")
        assertTrue(shadowOf(null.deliver().get()).isStoppedBySelf)
    }

    @Test
    fun customMessageIsTrackedInMixpanelUnlessStopped() {
        // stopEvent=false suppresses tracking, so only message 10 appears among the
        // MPF_CUSTOM_NOTIFICATION events.
        custom("ID" to "9", "title" to "Quiet", "stopEvent" to "false")
        custom("ID" to "10", "title" to "Tracked")
        // Idling every looper, not only the main one, lets Mixpanel's queued writes reach its
        // database before it is read.
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        // Reads the tracked events directly from Mixpanel's local events table, where each row
        // holds one event as JSON.
        val events = app.openOrCreateDatabase("mixpanel", 0, null).rawQuery("SELECT data FROM events", null)
        val tracked = generateSequence { if (events.moveToNext()) JSONObject(events.getString(0)) else null }.toList()
        val properties = tracked.single { it.getString("event") == "MPF_CUSTOM_NOTIFICATION" }.getJSONObject("properties")
        assertEquals("Tracked", properties.getString("title"))
        assertEquals("10", properties.getString("ID"))
    }

    @Test
    fun otherMessagesGoToCleverTap() {
        receive(*cleverTapMessage)
        // A CleverTap push must not start the custom service; instead it posts exactly one
        // notification carrying CleverTap's title.
        assertNull(shadowOf(app).nextStartedService)
        val posted = notifications.allNotifications.single().extras
        assertEquals("Daily bonus", posted.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun nothingShowsWithNotificationsDisabled() {
        // With app notifications turned off, neither custom nor CleverTap messages may start a
        // service or post anything.
        notifications.setNotificationsEnabled(false)
        custom("ID" to "11", "title" to "Hidden")
        receive(*cleverTapMessage)
        assertNull(shadowOf(app).nextStartedService)
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
