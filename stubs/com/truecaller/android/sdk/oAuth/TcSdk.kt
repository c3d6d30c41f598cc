// Stand-in for the Truecaller OAuth SDK, a sign-in service that cannot be had here. It keeps the SDK's
// flow: the authorization intent goes to the installed sign-in app, whose activity result comes back
// through onActivityResultObtained to the callback.
package com.truecaller.android.sdk.oAuth

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64

interface TcOAuthCallback {
    fun onSuccess(tcOAuthData: TcOAuthData)
    fun onFailure(tcOAuthError: TcOAuthError)
    fun onVerificationRequired(tcOAuthError: TcOAuthError?)
}

data class TcOAuthData(val authorizationCode: String, val state: String, val scopesGranted: List<String>)

data class TcOAuthError(val errorCode: Int, val errorMessage: String?)

/**
 * TcSdk in this stub reads only context and callback from these options, so the colour, text,
 * shape and footer values are stored but change nothing, whereas the Truecaller SDK uses them to
 * style its consent screen.
 */
class TcSdkOptions private constructor(
    val context: Context,
    val callback: TcOAuthCallback,
    val buttonColor: Int,
    val buttonTextColor: Int,
    val loginTextPrefix: Int,
    val ctaText: Int,
    val buttonShapeOptions: Int,
    val footerType: Int,
) {
    class Builder(private val context: Context, private val callback: TcOAuthCallback) {
        private var buttonColor = 0
        private var buttonTextColor = 0
        private var loginTextPrefix = 0
        private var ctaText = 0
        private var buttonShapeOptions = 0
        private var footerType = 0

        fun buttonColor(color: Int) = apply { buttonColor = color }
        fun buttonTextColor(color: Int) = apply { buttonTextColor = color }
        fun loginTextPrefix(prefix: Int) = apply { loginTextPrefix = prefix }
        fun ctaText(text: Int) = apply { ctaText = text }
        fun buttonShapeOptions(shape: Int) = apply { buttonShapeOptions = shape }
        fun footerType(type: Int) = apply { footerType = type }

        fun build() = TcSdkOptions(
            context, callback, buttonColor, buttonTextColor, loginTextPrefix, ctaText, buttonShapeOptions, footerType
        )
    }
}

class TcSdk private constructor(private val options: TcSdkOptions) {
    private var state: String? = null
    private var codeChallenge: String? = null
    private var scopes: Array<String> = emptyArray()

    /** True when an installed app answers the authorization intent. */
    fun isOAuthFlowUsable() = Intent(ACTION_AUTHORIZE).resolveActivity(options.context.packageManager) != null

    fun setOAuthState(state: String) {
        this.state = state
    }

    fun setCodeChallenge(codeChallenge: String) {
        this.codeChallenge = codeChallenge
    }

    fun setOAuthScopes(scopes: Array<String>) {
        this.scopes = scopes
    }

    fun getAuthorizationCode(activity: FragmentActivity) {
        val intent = Intent(ACTION_AUTHORIZE)
            .putExtra(EXTRA_STATE, state)
            .putExtra(EXTRA_CODE_CHALLENGE, codeChallenge)
            .putExtra(EXTRA_SCOPES, scopes)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    fun onActivityResultObtained(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        val code = data?.getStringExtra(EXTRA_AUTHORIZATION_CODE)
        if (resultCode == Activity.RESULT_OK && code != null) {
            val scopesGranted = data.getStringArrayExtra(EXTRA_SCOPES)?.toList() ?: emptyList()
            options.callback.onSuccess(TcOAuthData(code, data.getStringExtra(EXTRA_STATE).orEmpty(), scopesGranted))
        } else {
            options.callback.onFailure(
                TcOAuthError(data?.getIntExtra(EXTRA_ERROR_CODE, 0) ?: 0, data?.getStringExtra(EXTRA_ERROR_MESSAGE))
            )
        }
    }

    companion object {
        const val ACTION_AUTHORIZE = "com.truecaller.android.sdk.oAuth.AUTHORIZE"
        const val REQUEST_CODE = 100
        const val EXTRA_STATE = "state"
        const val EXTRA_CODE_CHALLENGE = "code_challenge"
        const val EXTRA_SCOPES = "scopes"
        const val EXTRA_AUTHORIZATION_CODE = "authorization_code"
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_ERROR_MESSAGE = "error_message"

        private var instance: TcSdk? = null

        @JvmStatic
        fun init(options: TcSdkOptions) {
            instance = TcSdk(options)
        }

        /** Null before init and after clear. */
        @JvmStatic
        fun getInstance(): TcSdk? = instance

        @JvmStatic
        fun clear() {
            instance = null
        }
    }
}

class CodeVerifierUtil {
    companion object {
        /** A random URL-safe PKCE code verifier (43 characters). */
        fun generateRandomCodeVerifier(): String =
            base64Url(ByteArray(32).also { SecureRandom().nextBytes(it) })

        /** The PKCE S256 challenge of the verifier, or null when SHA-256 is unavailable. */
        fun getCodeChallenge(codeVerifier: String): String? = try {
            base64Url(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII)))
        } catch (e: NoSuchAlgorithmException) {
            null
        }

        private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }
}
