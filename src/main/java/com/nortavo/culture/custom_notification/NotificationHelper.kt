package com.nortavo.culture.custom_notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.nortavo.culture.CustomNotificationService
import com.nortavo.culture.playstore.R
import org.json.JSONObject

object NotificationHelper {

    fun areAppNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Each data entry of the message as a string. */
    fun getBundleFromRemoteData(remoteMessage: RemoteMessage): Bundle = Bundle().apply {
        remoteMessage.data.forEach { (key, value) -> putString(key, value) }
    }

    /** CustomNotificationService shows the notification that the bundle describes. */
    fun createNotification(bundle: Bundle, context: Context) {
        context.startService(Intent(context, CustomNotificationService::class.java).putExtra("notificationData", bundle))
    }

    /** Tracks the event in Mixpanel with the bundle's entries as its properties. */
    fun sendMPEvent(context: Context, eventName: String, bundle: Bundle) {
        val properties = JSONObject()
        bundle.keySet().forEach { properties.put(it, bundle.getString(it)) }
        MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), false).track(eventName, properties)
    }
}
