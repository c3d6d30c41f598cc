/*
 * Runs a started, unbound service that shows a custom notification built from the intent's
 * "notificationData" bundle and refreshes its progress once a second on the main thread. Each
 * start either cancels the current notification, or replaces the manager, restarts the refresh
 * loop and moves the service to the foreground. The manager receives a callback that stops the
 * service. onDestroy sets isStopped, removes the queued runnable and removes the foreground
 * notification.
 */
package com.nortavo.culture

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

class CustomNotificationService : Service() {

    /**
     * Replaced on every start that does not cancel; while it is null, a cancel request just stops
     * the service.
     */
    private var notificationManager: CustomNotificationManager? = null
    private var handler: Handler? = null
    private var updateRunnable: Runnable? = null
    /**
     * Set only in onDestroy; the runnable checks it so a tick already queued does not post
     * another.
     */
    private var isStopped = false

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val bundle = intent.getBundleExtra("notificationData")
        if (bundle != null) {
            // The flag arrives as text, so only a value that toBoolean reads as "true" (any case)
            // cancels.
            if (bundle.getString("shouldCancel")?.toBoolean() == true) {
                if (notificationManager == null) {
                    stopSelf()
                } else {
                    notificationManager!!.cancel()
                }
            } else {
                notificationManager = CustomNotificationManager(this, bundle) { stopSelf() }
                notificationManager!!.showNotification()

                // A runnable from an earlier start would keep posting beside the new one.
                updateRunnable?.let { handler?.removeCallbacks(it) }
                // Initialize the Handler with the main Looper
                handler = Handler(Looper.getMainLooper())
                updateRunnable = object : Runnable {
                    override fun run() {
                        if (!isStopped) {
                            notificationManager?.updateProgress()
                            handler?.postDelayed(this, 1000) // Run again after 1 second
                        }
                    }
                }
                handler!!.post(updateRunnable!!) // Start the handler

                // A missing "ID" gives -1; a value such as "7" leads to startForeground(7, …),
                // while "0" or a missing ID leaves the service in the background.
                val notificationId = bundle.getString("ID")?.toInt() ?: -1
                if (notificationManager != null && notificationId > 0) {
                    val builder = notificationManager!!.builder
                    val notification = builder?.build()
                    startForeground(notificationId, notification)
                }
            }
        } else {
            if (notificationManager != null) {
                notificationManager!!.cancel()
            }
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start intent arrives.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        notificationManager = null
        isStopped = true
        if (handler != null && updateRunnable != null) {
            handler!!.removeCallbacks(updateRunnable!!)
            updateRunnable = null
            handler = null
        }
        // The int flag exists from API 24; the boolean overload with true also removes the
        // notification on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
    }
}
