/*
 * Drives each native module the way JS would. startApp launches the activity so the host builds
 * its modules, module() fetches one by its registered name, and promise() records how it settles.
 * The Play review and update clients are replaced by their fakes through mocking the static
 * factories. The Truecaller flow is played by answering the activity it starts with crafted
 * results. idle() drains the main looper wherever a module settles asynchronously.
 */
package com.nortavo.culture

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.widget.TextView
import com.dorvenor.DorveNorModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.text.ReactTextView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallErrorCode
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.nortavo.culture.bridge.GameModule
import com.truecaller.android.sdk.common.callVerification.CallRejectorLegacyImpl
import com.truecaller.android.sdk.oAuth.CodeVerifierUtil
import com.truecaller.android.sdk.oAuth.TcSdk
import com.zalvetia.InAppReviewModule
import com.zalvetia.InAppUpdateModule
import com.zalvetia.TruecallerAuthModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.mockStatic
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each module is looked up by name on the running app and called as JS calls it. */
@RunWith(RobolectricTestRunner::class)
class NativeModulesTest {
    /**
     * The Robolectric application, also handed to the fake Play managers and the package manager
     * shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun dorveNorMultiplies() {
        val module = startApp().module<DorveNorModule>("DorveNor")
        // value demands exactly one settlement, so a call that resolves twice or never settles
        // fails here as well.
        assertEquals(12.0, promise { module.multiply(3.0, 4.0, it) }.value)
        assertEquals(-7.5, promise { module.multiply(2.5, -3.0, it) }.value)
    }

    @Test
    fun gameModuleMeasuresFromTheRecordedStart() {
        val module = startApp().module<GameModule>("GameModule")
        // Robolectric's SystemClock.sleep advances its elapsed clock by 250 ms, so the time since
        // the start recorded during startApp is at least that.
        SystemClock.sleep(250)
        assertTrue(promise { module.getAppStartupTime(it) }.value as Double >= 250.0)
        // Clearing the companion field, shared by every instance, sends the next call down the
        // rejection branch.
        GameModule.appStartTime = null
        assertTrue(promise { module.getAppStartupTime(it) }.value is Rejected)
    }

    @Test
    fun inAppReviewNeedsThePlayStore() {
        val module = startApp().module<InAppReviewModule>("InAppReviewModule")
        // Without a Play Store behind the real review manager, show is expected to reject with a
        // message naming the Play Store once the looper runs.
        val withoutPlayStore = promise { module.show(it) }
        idle()
        assertTrue((withoutPlayStore.value as Rejected).message!!.contains("Play Store"))
        // mockStatic applies only inside use, so ReviewManagerFactory.create returns the fake
        // manager for this block alone.
        mockStatic(ReviewManagerFactory::class.java).use {
            it.`when`<ReviewManager> { ReviewManagerFactory.create(any()) }.thenReturn(FakeReviewManager(app))
            val withPlayStore = promise { module.show(it) }
            idle()
            // The fake review flow completes, and show must resolve exactly once, with null.
            assertEquals(listOf(null), withPlayStore.settlements)
        }
    }

    @Test
    fun inAppUpdateFollowsThePlayUpdateFlow() {
        // The factory is mocked before startApp, so any manager the module obtains from it during
        // or after launch is this fake.
        val playStore = FakeAppUpdateManager(app)
        mockStatic(AppUpdateManagerFactory::class.java).use {
            it.`when`<AppUpdateManager> { AppUpdateManagerFactory.create(any()) }.thenReturn(playStore)
            val activity = startApp()
            val module = activity.module<InAppUpdateModule>("InAppUpdate")
            // Offers version 7. Availability 2 and both update types being allowed come from the
            // fake, and totalBytes is 0.0 before any download.
            playStore.setUpdateAvailable(7)
            val info = mapOf(
                "updateAvailability" to 2, "isImmediateUpdateAllowed" to true, "isFlexibleUpdateAllowed" to true,
                "versionCode" to 7, "packageName" to app.packageName, "totalBytes" to 0.0
            )
            assertEquals(info, needsUpdate(module).toHashMap())

            // Starts a flexible update; only the fake's confirmation dialog is checked, not this
            // call's own promise.
            module.checkUpdate(AppUpdateType.FLEXIBLE, TestPromise())
            idle()
            assertTrue(playStore.isConfirmationDialogVisible)
            playStore.userAcceptsUpdate()
            playStore.downloadStarts()
            // A negative total must make checkNeedsUpdate leave totalBytes out of its map.
            playStore.setTotalBytesToDownload(-1)
            assertFalse(needsUpdate(module).toHashMap().containsKey("totalBytes"))
            playStore.downloadCompletes()
            val events = activity.host.currentReactContext!!.emittedEvents
            // Each install-state change is emitted as an installState event followed by an
            // installError event. Across the four changes the states are 1, 2, 2 and 11, each with
            // error 0.
            assertEquals(listOf(1, 0, 2, 0, 2, 0, 11, 0), events.map { it.second })
            assertEquals(List(4) { listOf("installState", "installError") }.flatten(), events.map { it.first })
            // isUpdateDownloaded resolves the current install status, which is 11 once the
            // download has completed.
            assertEquals(11, promise { module.isUpdateDownloaded(it) }.also { idle() }.value)
            module.installUpdate()
            assertTrue(playStore.isInstallSplashScreenVisible)

            // After the activity is destroyed, a further install state must add no events, so the
            // module stops emitting once its host is gone.
            activity.pause().stop().destroy()
            val before = events.size
            playStore.installCompletes()
            assertEquals(before, events.size)

            // Once an install error is set, checkNeedsUpdate must reject.
            playStore.setInstallErrorCode(InstallErrorCode.ERROR_API_NOT_AVAILABLE)
            assertTrue(promise { module.checkNeedsUpdate(it) }.also { idle() }.value is Rejected)
        }
    }

    private fun needsUpdate(module: InAppUpdateModule) =
        promise { module.checkNeedsUpdate(it) }.also { idle() }.value as WritableMap

    @Test
    fun truecallerSignsInThroughTheSignInApp() {
        // TcSdk keeps a single instance, so it is cleared first to make the test start
        // uninitialized.
        TcSdk.clear()
        val activity = startApp()
        val module = activity.module<TruecallerAuthModule>("TruecallerAuthModule")
        val badColour = Arguments.createMap().apply { putString("btnColor", "blue-ish") }
        // A colour that cannot be parsed rejects initialize and leaves no SDK instance behind.
        assertTrue(promise { module.initialize(badColour, it) }.value is Rejected)
        assertNull(TcSdk.getInstance())
        assertEquals(true, promise { module.initialize(options(), it) }.value)
        // No activity answers the authorize intent yet, so the SDK reports itself unusable and
        // authenticate rejects with that code.
        assertEquals(false, promise { module.isUsable(it) }.value)
        assertEquals(Rejected("ERROR_TRUE_CALLER_NOT_USABLE"), promise { module.authenticate(it) }.value)

        val signInApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "sign.in"; name = "A" } }
        // Once an activity resolves ACTION_AUTHORIZE, isUsable turns true and authenticate can
        // start it.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(TcSdk.ACTION_AUTHORIZE), signInApp)
        assertEquals(true, promise { module.isUsable(it) }.value)
        lateinit var request: Intent
        // Starts authenticate, captures the activity it launched for a result, and answers it with
        // resultCode and the reply the caller builds. The request is kept so that a reply can echo
        // its state.
        fun signIn(resultCode: Int, reply: Intent.() -> Unit): Map<String, Any?> {
            val result = promise { module.authenticate(it) }
            request = shadowOf(activity.get()).nextStartedActivityForResult.intent
            shadowOf(activity.get()).receiveResult(request, resultCode, Intent().apply(reply))
            return (result.value as WritableMap).toHashMap()
        }

        val success = signIn(RESULT_OK) {
            putExtra(TcSdk.EXTRA_AUTHORIZATION_CODE, "code-1")
            // Echoing the request's state is what gets the result accepted; the mismatch case
            // below sends a different state and is refused.
            putExtra(TcSdk.EXTRA_STATE, request.getStringExtra(TcSdk.EXTRA_STATE))
            putExtra(TcSdk.EXTRA_SCOPES, arrayOf("profile"))
        }
        assertEquals(true, success["successful"])
        assertEquals("code-1", success["authorizationCode"])
        assertEquals(listOf("profile"), success["scopesGranted"])
        // PKCE check: the challenge derived from the returned codeVerifier must equal the
        // challenge sent in the request.
        val challenge = CodeVerifierUtil.getCodeChallenge(success["codeVerifier"] as String)
        assertEquals(request.getStringExtra(TcSdk.EXTRA_CODE_CHALLENGE), challenge)
        // The request asks for profile and phone, even though the reply grants only profile.
        assertEquals(listOf("profile", "phone"), request.getStringArrayExtra(TcSdk.EXTRA_SCOPES)!!.toList())

        val mismatch = signIn(RESULT_OK) {
            putExtra(TcSdk.EXTRA_AUTHORIZATION_CODE, "code-2")
            putExtra(TcSdk.EXTRA_STATE, "forged")
        }
        assertEquals(mapOf("error" to "ERROR_TYPE_STATE_MISMATCH"), mismatch)
        assertEquals(mapOf("error" to "denied"), signIn(RESULT_CANCELED) { putExtra(TcSdk.EXTRA_ERROR_MESSAGE, "denied") })
        // A cancelled result with no error message still settles, with ERROR_TYPE_NULL.
        assertEquals(mapOf("error" to "ERROR_TYPE_NULL"), signIn(RESULT_CANCELED) {})

        // clear must drop the SDK instance so that initialize builds a fresh one that behaves the
        // same way.
        module.clear()
        assertNull(TcSdk.getInstance())
        assertEquals(true, promise { module.initialize(options(), it) }.value)
        assertEquals(mapOf("error" to "denied"), signIn(RESULT_CANCELED) { putExtra(TcSdk.EXTRA_ERROR_MESSAGE, "denied") })
    }

    /**
     * Valid hex colours for the button; initialize accepts these, whereas it rejected blue-ish.
     */
    private fun options() = Arguments.createMap().apply {
        putString("btnColor", "#0087FF")
        putString("btnTextColor", "#FFFFFF")
    }

    @Test
    fun marqueeTextViewScrollsAndTakesItsProps() {
        val activity = startApp()
        // The view manager is looked up by the name JS uses for the component.
        val manager = activity.host.viewManagers.getValue("RCTMarqueeTextView")
        // A themed context over the running React context and the activity, like the one a view
        // manager receives when JS mounts a view.
        val context = ThemedReactContext(activity.host.currentReactContext!!, activity.get())
        val props = mapOf("text" to "Big win!", "textColor" to "#FF0000", "textSize" to 14.0)
        val view = manager.createView(context, props) as ReactTextView
        // Marquee scrolling in a TextView needs a single line, MARQUEE ellipsizing and a selected
        // view, so the manager must set all three.
        assertTrue(view.isSingleLine && view.isSelected)
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.ellipsize)
        assertEquals("Big win!", view.text.toString())
        assertEquals(Color.RED, view.currentTextColor)
        assertEquals(14f, view.textSize)
        assertEquals(16, view.lineHeight)
        // JS removing the prop sends null, which must not crash the view.
        val reset = manager.createView(context, mapOf("textColor" to null)) as ReactTextView
        // A null textColor must leave the view with a plain TextView's default colour.
        assertEquals(TextView(context).currentTextColor, reset.currentTextColor)
    }

    @Test
    fun legacyCallRejectorReportsARejectionOnAndroid15() {
        // Android 15 gives no ITelephony here, so endCall is never invoked, and reject() still says true.
        assertTrue(CallRejectorLegacyImpl(app).reject())
    }
}
