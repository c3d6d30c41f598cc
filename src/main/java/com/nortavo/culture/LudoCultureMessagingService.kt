/*
 * Receives push messages and token updates for the app. Process lifecycle events keep
 * isAppInForeground current: resume sets it and stop clears it. A message flagged "isHVT" or
 * "isCustom" is built by NotificationHelper, but only when it may show in the foreground or the
 * app is in the background, and never on the free build. Every other message goes to CleverTap's
 * handler. Nothing is shown while app notifications are disabled.
 */
package com.nortavo.culture

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.fcm.CTFcmMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.nortavo.culture.custom_notification.NotificationHelper

class LudoCultureMessagingService : FirebaseMessagingService(), LifecycleObserver {

    /**
     * Starts false, so the app counts as in the background until the first ON_RESUME after this
     * service registers.
     */
    private var isAppInForeground = false

    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForegroundStart() {
        isAppInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onForegroundStop() {
        isAppInForeground = false
    }

    override fun onNewToken(token: String) {
        // CleverTap
        val clevertap = CleverTapAPI.getDefaultInstance(this)
        clevertap!!.pushFcmRegistrationId(token, true)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            if (NotificationHelper.areAppNotificationsEnabled(this)) {
                // Both flags are strings; either one reading "true" makes the message custom.
                val isCustom = remoteMessage.data["isHVT"]?.toBoolean() == true ||
                        remoteMessage.data["isCustom"]?.toBoolean() == true

                if (isCustom) {
                    val isFreePlatform = BuildConfig.IS_FREE_APP
                    val showInForeground = remoteMessage.data["showInForeground"]?.toBoolean() == true

                    // Example: with the app in front and "showInForeground" missing, the message
                    // is dropped; with the app in the background it is shown either way.
                    if (showInForeground || !isAppInForeground) {
                        // The free build drops custom messages here, before any bundle is built.
                        if (isFreePlatform) return

                        val bundle = NotificationHelper.getBundleFromRemoteData(remoteMessage)
                        NotificationHelper.createNotification(bundle, this)

                        // A missing "stopEvent" gives null, which is not false, so the event is
                        // sent; only a value reading "false" suppresses it.
                        val sendMpEvent = remoteMessage.data["stopEvent"]?.toBoolean() != false
                        if (sendMpEvent) {
                            NotificationHelper.sendMPEvent(this, "MPF_CUSTOM_NOTIFICATION", bundle)
                        }
                    }
                } else {
                    CTFcmMessageHandler().createNotification(this.applicationContext, remoteMessage)
                }
            }
        } catch (e: Throwable) {
            // Throwable is caught, so a malformed payload or helper error is logged and does not
            // reach the messaging service.
            Log.e("LudoCultureMessaging", "Could not handle the push message", e)
        }
    }
}
