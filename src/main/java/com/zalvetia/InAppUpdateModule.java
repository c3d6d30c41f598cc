/*
 * Bridges Play in-app updates to React Native: JS can query update info, start an update flow,
 * apply a downloaded update and read the install status. The constructor registers the module for
 * activity results, lifecycle callbacks and install-state updates. Update progress therefore
 * reaches JS as device events rather than as promise results: "resultCode" carries the update
 * flow's activity result, and "installState" and "installError" carry each install-state change.
 * onHostDestroy removes the install-state listener from the manager.
 */
package com.zalvetia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateModule extends ReactContextBaseJavaModule implements InstallStateUpdatedListener, LifecycleEventListener  {

    private static final String IN_APP_UPDATE = "InAppUpdate";

    private static final String RESULT_CODE_EVENT = "resultCode";

    private static final String FAILED = "failed";

    private static final String INSTALL_STATE_EVENT = "installState";
    private static final String INSTALL_ERROR_EVENT = "installError";

    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult forwards to JS only the
     * results that carry this code.
     */
    private static final int REQUEST_CODE = 0;

    private AppUpdateManager appUpdateManager;

    /**
     * Static, so each new instance overwrites it, and every instance, including the activity
     * listener, emits through the context assigned last.
     */
    private static ReactApplicationContext reactContext;

    InAppUpdateModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        // Field initializers run before this constructor body, so mActivityEventListener is
        // already set when it is registered here.
        reactContext.addActivityEventListener(mActivityEventListener);
        reactContext.addLifecycleEventListener(this);
        // The manager must exist before registerListener, which routes install progress to
        // onStateUpdate.
        appUpdateManager = AppUpdateManagerFactory.create(reactContext);
        appUpdateManager.registerListener(this);
    }
    
    private final ActivityEventListener mActivityEventListener =
            new BaseActivityEventListener() {
                @Override
                public void onActivityResult(
                        Activity activity, int requestCode, int resultCode, @Nullable Intent intent) {
                    if (requestCode == REQUEST_CODE) {
                        reactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(RESULT_CODE_EVENT, resultCode);
                    }
                }
            };

    @ReactMethod
    public void checkNeedsUpdate(Promise promise) {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnFailureListener(e -> promise.reject("Exception", e.toString()));

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            WritableMap info = Arguments.createMap();
            info.putInt("updateAvailability", appUpdateInfo.updateAvailability());
            info.putBoolean( "isImmediateUpdateAllowed", appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
            info.putBoolean( "isFlexibleUpdateAllowed", appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
            info.putInt("versionCode", appUpdateInfo.availableVersionCode());

            CharSequence packageName = appUpdateInfo.packageName();
            if (packageName != null)
                info.putString("packageName", packageName.toString());

            // The byte count goes over the bridge as a double, and a negative count is left out;
            // for example, 12582912 bytes arrive in JS as 1.2582912E7.
            long bytes = appUpdateInfo.totalBytesToDownload();

            if (bytes >= 0L)
                info.putDouble("totalBytes", (double) bytes);

            promise.resolve(info);
        });
    }

    @ReactMethod
    public void checkUpdate(int modeDefault, Promise promise) {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(modeDefault)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, modeDefault, reactContext.getCurrentActivity(), REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    promise.reject(FAILED);
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && appUpdateInfo.isUpdateTypeAllowed(modeDefault) && modeDefault == AppUpdateType.IMMEDIATE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, modeDefault, reactContext.getCurrentActivity(), REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    promise.reject(FAILED);
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void installUpdate() {
        appUpdateManager.completeUpdate();
    }

    @ReactMethod
    public void isUpdateDownloaded(Promise promise) {
        if(appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> promise.resolve(appUpdateInfo.installStatus()));
        }
    }

    @Override
    @NonNull
    public String getName() {
        return IN_APP_UPDATE;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Each state change emits two events in this order: the install status first, then its
        // error code.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(INSTALL_STATE_EVENT, state.installStatus());
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(INSTALL_ERROR_EVENT, state.installErrorCode());
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }
}
