// Stand-in for CleverTap's push templates, which are not served: renders a template push with
// CleverTap's own core renderer.
package com.clevertap.android.pushtemplates

import android.content.Context
import android.os.Bundle
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.interfaces.NotificationHandler
import com.clevertap.android.sdk.pushnotification.CoreNotificationRenderer
import com.clevertap.android.sdk.pushnotification.PushNotificationUtil

class PushTemplateNotificationHandler : NotificationHandler {
    override fun onMessageReceived(context: Context, message: Bundle, pushType: String): Boolean {
        val accountId = PushNotificationUtil.getAccountIdFromNotificationBundle(message)
        val cleverTap = CleverTapAPI.getGlobalInstance(context, accountId) ?: return false
        cleverTap.renderPushNotificationOnCallerThread(CoreNotificationRenderer(), context, message)
        return true
    }

    // The app's messaging service hands tokens to CleverTap itself.
    override fun onNewToken(context: Context, token: String, pushType: String): Boolean = false
}
