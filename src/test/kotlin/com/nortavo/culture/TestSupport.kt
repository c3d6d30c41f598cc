package com.nortavo.culture

import android.os.Looper
import com.facebook.react.bridge.Promise
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/** Plays JS's side of a promise: keeps every settlement, in order. */
class TestPromise : Promise {
    val settlements = ArrayList<Any?>()
    val value get() = settlements.single()
    override fun resolve(value: Any?) { settlements.add(value) }
    override fun reject(code: String) { settlements.add(Rejected(code)) }
    override fun reject(code: String, message: String?) { settlements.add(Rejected("$code: $message")) }
    override fun reject(throwable: Throwable) { settlements.add(Rejected(throwable.message)) }
}

data class Rejected(val message: String?)

fun promise(call: (Promise) -> Unit) = TestPromise().also(call)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts MainActivity under MainApplication, as the launcher does. */
fun startApp(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

val ActivityController<MainActivity>.host
    get() = (get().application as MainApplication).reactNativeHost.reactInstanceManager

/** Looks a module up by name, as JS does. */
@Suppress("UNCHECKED_CAST")
fun <T> ActivityController<MainActivity>.module(name: String) = host.nativeModules.getValue(name) as T

/** Plays FCM: hands a data message to the app's messaging service. */
fun receive(vararg data: Pair<String, String>) =
    Robolectric.buildService(LudoCultureMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("fcm").setData(mapOf(*data)).build())

/** Starts CustomNotificationService with the intent that the app last started, as Android would. */
fun ServiceController<CustomNotificationService>?.deliver(): ServiceController<CustomNotificationService> {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
    return (this ?: Robolectric.buildService(CustomNotificationService::class.java).create())
        .withIntent(intent).startCommand(0, 0)
}
