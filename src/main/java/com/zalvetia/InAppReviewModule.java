/*
 * Exposes one promise-based React Native method that shows the Play in-app review dialog. show
 * first requests a ReviewInfo, then launches the review flow with it on the current activity. It
 * resolves the promise with null when the launch task succeeds, and rejects it with
 * getErrorMessage's text when either task fails.
 */
package com.zalvetia;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Objects;

public class InAppReviewModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;

  InAppReviewModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  /**
   * Builds the rejection text from a failed task, using the exception's message when there is one
   * and "TASK_FAILED" otherwise; a null exception makes requireNonNull throw, and the catch below
   * swallows that so the default stays.
   */
  private String getErrorMessage(Task task) {
    String errorMessage = "TASK_FAILED";
    try {
      String taskErrorMessage = Objects.requireNonNull(task.getException()).getMessage();
      if (taskErrorMessage != null) {
        errorMessage = taskErrorMessage;
      }
    } catch (Exception e) {
      // no exception on the task: keep the default message
    }
    return errorMessage;
  }
  
  @ReactMethod
  public void show(Promise promise) {
    ReviewManager manager = ReviewManagerFactory.create(reactContext);
    // The launch has to wait inside this listener because launchReviewFlow needs the ReviewInfo
    // that the request task produces; the listener runs once the task finishes, whether it
    // succeeded or failed.
    manager.requestReviewFlow().addOnCompleteListener(requestReviewFlowTask -> {
      if (requestReviewFlowTask.isSuccessful()) {
        ReviewInfo reviewInfo = requestReviewFlowTask.getResult();
        manager.launchReviewFlow(this.getCurrentActivity(), reviewInfo).addOnCompleteListener(launchReviewFlowTask -> {
          if (launchReviewFlowTask.isSuccessful()) {
            promise.resolve(null);
          } else {
            promise.reject(new Throwable(getErrorMessage(launchReviewFlowTask)));
          }
        });
      } else {
        promise.reject(new Throwable(getErrorMessage(requestReviewFlowTask)));
      }
    });
  }

  @Override
  public String getName() {
    return "InAppReviewModule";
  }

}
