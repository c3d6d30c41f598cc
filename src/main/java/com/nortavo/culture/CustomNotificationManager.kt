package com.nortavo.culture

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.nortavo.culture.playstore.R

/**
 * Shows the notification that the bundle describes: its title and body under its "ID", with a
 * progress bar that runs until "endTime" (epoch milliseconds).
 */
class CustomNotificationManager(
    private val context: Context,
    private val bundle: Bundle,
    private val onStop: () -> Unit,
) {
    var builder: NotificationCompat.Builder? = null
        private set

    private val notificationId = bundle.getString("ID")?.toInt() ?: -1
    private val startTime = System.currentTimeMillis()
    private val startClock = SystemClock.elapsedRealtime()
    private val endTime = bundle.getString("endTime")?.toLong() ?: startTime
    private val notificationManager = NotificationManagerCompat.from(context)

    fun showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(bundle.getString("title"))
            .setContentText(bundle.getString("body"))
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(PROGRESS_MAX, 0, false)
        notificationManager.notify(notificationId, builder!!.build())
    }

    /** Moves the bar to the time elapsed; once endTime has passed, removes the notification. */
    fun updateProgress() {
        // Timed on the system clock that the service's handler runs on, from the wall time at start.
        val now = startTime + SystemClock.elapsedRealtime() - startClock
        val builder = builder ?: return
        if (now >= endTime) {
            cancel()
        } else {
            builder.setProgress(PROGRESS_MAX, ((now - startTime) * PROGRESS_MAX / (endTime - startTime)).toInt(), false)
            notificationManager.notify(notificationId, builder.build())
        }
    }

    fun cancel() {
        notificationManager.cancel(notificationId)
        onStop()
    }

    companion object {
        const val CHANNEL_ID = "custom_notification"
        const val PROGRESS_MAX = 100
    }
}
