package com.truecaller.android.sdk.common.callVerification

import android.content.Context
import android.telephony.TelephonyManager

internal class CallRejectorLegacyImpl(context: Context) : CallRejector {

    private val telephonyManager: TelephonyManager =
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Looks up a possibly private method by the runtime classes of the arguments, primitive where
     * one exists (endCall takes an int slot), then calls it by reflection.
     */
    private operator fun Any.invoke(methodName: String, vararg params: Any): Any? {
        val method = javaClass.getDeclaredMethod(
            methodName,
            *params.map { it::class.javaPrimitiveType ?: it.javaClass }.toTypedArray()
        )
        method.isAccessible = true
        return method.invoke(this, *params)
    }

    private operator fun Any.invoke(methodName: String): Any? {
        val method = javaClass.getDeclaredMethod(methodName)
        method.isAccessible = true
        return method.invoke(this)
    }

    override fun reject(): Boolean {
        try {
            // Any exception here, including a missing method, falls through to the multi-SIM
            // lookup.
            var iTelephony = telephonyManager("getITelephony")

            if (iTelephony != null) {
                iTelephony("endCall")
            }
            // Also reached when getITelephony returns null and endCall is never invoked.
            return true
        } catch (e: Exception) {
            try {
                val iTelephonyMSim = telephonyManager("getITelephonyMSim")
                if (iTelephonyMSim != null) {
                    // Try the second SIM slot when ending the call on the first one failed
                    if (iTelephonyMSim("endCall", 0) == false) {
                        iTelephonyMSim("endCall", 1)
                    }

                    return true
                }
            } catch (ex: Exception) {
            }
        }

        // Reached only when both lookups throw, or when the multi-SIM service is null.
        return false
    }
}
