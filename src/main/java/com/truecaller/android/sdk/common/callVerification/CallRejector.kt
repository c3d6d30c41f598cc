package com.truecaller.android.sdk.common.callVerification

interface CallRejector {
    /** Ends the ringing call; true when it was ended. */
    fun reject(): Boolean
}
