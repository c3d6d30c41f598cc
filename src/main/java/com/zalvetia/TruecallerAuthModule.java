/*
 * Wraps the OAuth SDK's authorization-code flow for React Native. initialize must run first: it
 * builds SDK options with button colours passed from JS, initialises TcSdk and registers an
 * activity listener that hands request code 100 back to the SDK. authenticate then stores the
 * caller's promise, generates a fresh state and PKCE code verifier, and starts the flow.
 * tcOAuthCallback later settles the stored promise, returning the authorization code together with
 * the verifier so the caller can exchange the code. clear undoes initialize.
 */
package com.zalvetia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.truecaller.android.sdk.oAuth.CodeVerifierUtil;
import com.truecaller.android.sdk.oAuth.TcOAuthCallback;
import com.truecaller.android.sdk.oAuth.TcOAuthData;
import com.truecaller.android.sdk.oAuth.TcOAuthError;
import com.truecaller.android.sdk.oAuth.TcSdk;
import com.truecaller.android.sdk.oAuth.TcSdkOptions;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Objects;

public class TruecallerAuthModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;
  /**
   * Promise of the authenticate call in flight; the callback settles whichever promise was stored
   * last, so calling authenticate again before the first call finishes replaces it.
   */
  private Promise promise = null;
  /**
   * Scopes requested on every authenticate call.
   */
  private String[] SCOPES = {"profile", "phone"};
  private boolean sdkInitialised = false;
  /**
   * State and verifier of the latest authenticate call; the callback compares the returned state
   * with currentActiveState and sends currentActiveCodeVerifier back to JS.
   */
  private String currentActiveState;
  private String currentActiveCodeVerifier;

  TruecallerAuthModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }
  
  /**
   * Every outcome resolves the stored promise rather than rejecting it: success yields successful,
   * authorizationCode, scopesGranted and codeVerifier, while the other paths yield only an error
   * string.
   */
  private TcOAuthCallback tcOAuthCallback = new TcOAuthCallback() {
    @Override
    public void onSuccess(@NonNull TcOAuthData tcOAuthData) {
      WritableMap tcOAuthCallbackReply = Arguments.createMap();
      // A reply whose state differs from the one sent is not accepted as a response to this
      // request, and the result then holds only "error".
      if (tcOAuthData.getState().equals(currentActiveState)) {
        WritableArray scopesGrantedArray = Arguments.createArray();
        for (String scope : tcOAuthData.getScopesGranted()) {
          scopesGrantedArray.pushString(scope);
        }
        tcOAuthCallbackReply.putBoolean("successful", true);
        tcOAuthCallbackReply.putString("authorizationCode", tcOAuthData.getAuthorizationCode());
        tcOAuthCallbackReply.putArray("scopesGranted", scopesGrantedArray);
        tcOAuthCallbackReply.putString("codeVerifier", currentActiveCodeVerifier);
      } else {
        tcOAuthCallbackReply.putString("error", "ERROR_TYPE_STATE_MISMATCH");
      }
      promise.resolve(tcOAuthCallbackReply);
    }

    @Override
    public void onFailure(@NonNull TcOAuthError tcOAuthError) {
      String errorMessage = tcOAuthError.getErrorMessage();
      WritableMap tcOAuthCallbackReply = Arguments.createMap();
      // A null message maps to "ERROR_TYPE_NULL", so JS always receives a string under "error".
      tcOAuthCallbackReply.putString("error",errorMessage == null ? "ERROR_TYPE_NULL" : errorMessage);
      promise.resolve(tcOAuthCallbackReply);
    }

    @Override
    public void onVerificationRequired(TcOAuthError tcOAuthError) {
      String errorMessage = tcOAuthError.getErrorMessage();
      WritableMap tcOAuthCallbackReply = Arguments.createMap();
      tcOAuthCallbackReply.putString("error",errorMessage == null ? "ERROR_TYPE_NULL" : errorMessage);
      promise.resolve(tcOAuthCallbackReply);
    }
  };

  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(@NonNull Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(activity, requestCode, resultCode, data);
      // Only results with request code 100 are handed to the SDK, which completes the flow and
      // then calls tcOAuthCallback.
      if (requestCode == 100) {
        TcSdk.getInstance().onActivityResultObtained((FragmentActivity)activity, requestCode, resultCode, data);
      }
    }
  };

  @ReactMethod
  public void initialize(ReadableMap options, Promise promise) {
    // Once sdkInitialised is set, later calls resolve true without reading the options.
    if (sdkInitialised) {
      promise.resolve(true);
    } else {
      try {
        // btnColor and btnTextColor must be strings that Color.parseColor accepts, such as
        // "#FFFFFF"; anything it rejects throws, and the catch turns that into a rejection.
        TcSdkOptions sdkOptions = new TcSdkOptions.Builder(reactContext, tcOAuthCallback)
          .buttonColor(Color.parseColor(options.getString("btnColor")))
          .buttonTextColor(Color.parseColor(options.getString("btnTextColor")))
          .loginTextPrefix(0)
          .ctaText(1)
          .buttonShapeOptions(128)
          .footerType(8)
          .build();
        TcSdk.init(sdkOptions);
        reactContext.addActivityEventListener(mActivityEventListener);
        promise.resolve(true);
        // The flag is set only after init succeeds, so a call that throws leaves it false and
        // initialize can be retried.
        sdkInitialised = true;
      } catch (Exception e) {
        promise.reject(e);
      }
    }
  }

  @ReactMethod
  public void clear() {
    // Removing the listener and resetting the flag lets a later initialize rebuild the SDK with
    // new options.
    if (sdkInitialised) {
      TcSdk.clear();
      reactContext.removeActivityEventListener(mActivityEventListener);
      sdkInitialised = false;
    }
  }

  @ReactMethod
  public void isUsable(Promise promise) {
    // Any exception, such as one from getInstance, resolves false instead of rejecting.
    try {
      promise.resolve(TcSdk.getInstance().isOAuthFlowUsable());
    } catch (Exception e) {
      promise.resolve(false);
    }
  }

  @ReactMethod
  public void authenticate(Promise promiseCallback) {
    try {
      promise = promiseCallback;
      TcSdk sdk = TcSdk.getInstance();
      if (sdk != null) {
        if (sdk.isOAuthFlowUsable()) {
          // 130 random bits written in base 32 give a state string of at most 26 characters,
          // because 130 / 5 = 26.
          currentActiveState = new BigInteger(130, new SecureRandom()).toString(32);
          currentActiveCodeVerifier = CodeVerifierUtil.Companion.generateRandomCodeVerifier();
          String codeChallenge = CodeVerifierUtil.Companion.getCodeChallenge(currentActiveCodeVerifier);
          // When no challenge can be derived, the promise is rejected before any state is handed
          // to the SDK.
          if (codeChallenge == null) {
            promise.reject(new Throwable("ERROR_TRUE_CALLER_DEVICE_LIMITATION"));
          } else {
            // State, challenge and scopes must all be set before getAuthorizationCode launches the
            // flow.
            TcSdk.getInstance().setOAuthState(currentActiveState);
            TcSdk.getInstance().setCodeChallenge(codeChallenge);
            TcSdk.getInstance().setOAuthScopes(SCOPES);
            Activity currentActivity = this.getCurrentActivity();
            // With no current activity this throws NullPointerException, and the catch below
            // rejects the stored promise.
            Objects.requireNonNull(currentActivity);
            TcSdk.getInstance().getAuthorizationCode((FragmentActivity) currentActivity);
          }
        } else {
          promise.reject(new Throwable("ERROR_TRUE_CALLER_NOT_USABLE"));
        }
      } else {
        promise.reject(new Throwable("ERROR_TYPE_NOT_SUPPORTED"));
      }
    } catch (Exception e) {
      // Any exception on this path rejects the promise stored for this call.
      promise.reject(e);
    }
  }

  @Override
  public String getName() {
    return "TruecallerAuthModule";
  }

}
