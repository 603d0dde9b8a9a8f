/*
 * A single Runnable carries a taskType and three untyped slots; run() casts first, second and
 * third as that type needs and performs one deferred job. The jobs are: evaluating a script in a
 * WebView, delivering VAST load or show errors, dispatching a message, passing a timeout error on,
 * the view-ad refresh check, posting a callable's result to a Handler, sending a report and then
 * sleeping for a back-off delay, and toggling constraint-proxy components. Callers must put each
 * argument in the slot its case reads; a mismatch shows up only as a ClassCastException when the
 * task runs.
 */
package app.visibility;

import app.di.TaggedTask;

import messaging.Dispatcher;
import messaging.Message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.appodeal.ads.D_2;
import com.appodeal.ads.F3;
import com.appodeal.ads.J3_2;
import com.appodeal.ads.K2_2;
import com.appodeal.ads.N0_2;
import com.appodeal.ads.O_2;
import com.appodeal.ads.d1_2;
import com.appodeal.ads.f2_2;
import com.appodeal.ads.h3_2;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.z3_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import accessibility.SliderAccessibilityHelper;

import async.ResultCallable;
import async.ResultCallback;

import callbacks.VastErrorListener;

import components.ComponentToggler;

import lifecycle.LifecycleScriptRunner;

import app.render.WorkLogger;

import measurement.MeasurementScriptRunner;

import media.VastErrorCode;
import media.VastMediaInfo;

import reports.ReportEntry;

import sender.RetryingSender;

import slider.SliderState;

import app.support.AppSupport;

import text.TextKey;

import tracking.TrackingScriptRunner;

import vast.VastLoadListener;
import vast.VastLoadResult;
import vast.VastShowListener;

import walker.PendingAction;

public final class DispatchRunnable implements Runnable {
  /**
   * Every value from 0 to 11 has its own case; any other value runs the MeasurementScriptRunner
   * branch.
   */
  public final int taskType;
  public Object first, second, third;

  /**
   * The slots are filled in a different order from the parameters: target goes to third,
   * contextRef to first and scriptSource to second. WebViewScriptRunner calls it as (this,
   * webView, script, 0).
   */
  public DispatchRunnable(Object target, Object contextRef, Object scriptSource, int taskType) {
    this.taskType = taskType;
    this.third = target;
    this.first = contextRef;
    this.second = scriptSource;
  }

  public DispatchRunnable(J3_2 adRenderer, K2_2 adTypeController) {
    this(7, null, null, adRenderer, false);
    this.first = new AppSupport();
    this.second = adTypeController;
  }

  public DispatchRunnable(int taskType, Object arg1, Object arg2, Object arg3, boolean isReverse) {
    this.taskType = taskType;
    this.first = arg1;
    this.second = arg2;
    this.third = arg3;
  }

  /**
   * Sets taskType 8. Before run, the caller must assign first a ResultCallable, second a
   * ResultCallback and third a Handler, or case 8 throws.
   */
  public DispatchRunnable() {
    this(8, null, null, null, false);
  }

  @Override
  public final void run() {
    switch (taskType) {
      case 0: {
        ((WebViewScriptRunner) third).getClass();
        // Case 0: calling getClass on third throws NullPointerException when third is null;
        // otherwise second is evaluated as a script in WebView first.
        WebViewScriptRunner.evaluateScript((WebView) first, (String) second);
        return;
      }

      // Case 3: the result's own error listener, if set, always gets the raw error. The load
      // listener then gets either that error or a wrapped one.
      case 3: {
        VastLoadResult loadResult = (VastLoadResult) third;

        VastErrorListener listener = loadResult.errorListener;
        if (listener != null) {
          VastErrorCode error = (VastErrorCode) first;
          listener.onError(error);
        }

        VastLoadListener loadListener = (VastLoadListener) second;
        if (loadListener != null) {
          // A PartialLoad that was displayed but not completed is reported with a new code-6
          // error. Its message joins loadMode, the text " load failed after display - " and the
          // original error. Every other state passes the original error through unchanged.
          if (loadResult.loadMode == VastMediaInfo.PartialLoad &&
              loadResult.displayed.get() &&
              !loadResult.completed.get()) {

            VastErrorCode error = (VastErrorCode) first;

            String errorMessage = loadResult.loadMode + " load failed after display - " + error;
            VastErrorCode wrapperError = new VastErrorCode(6, errorMessage);

            loadListener.onVastLoadFailed(loadResult, wrapperError);
          } else {
            VastErrorCode error = (VastErrorCode) first;
            loadListener.onVastLoadFailed(loadResult, error);
          }
        }
        return;
      }

      // Case 2: the message is dispatched before the optional follow-up runs, both on this thread.
      case 2: {
        Dispatcher dispatcher = (Dispatcher) third;
        dispatcher.dispatch((Message) first);

        // Run the follow-up action if present
        PendingAction callback = (PendingAction) second;
        if (callback != null) {
          callback.run();
        }
        return;
      }

      // Case 4: unlike case 3, the listener is in first and the error in second. A null listener
      // makes this a no-op.
      case 4: {
        VastShowListener listener = (VastShowListener) first;
        if (listener != null) {
          VastLoadResult result = (VastLoadResult) third;
          VastErrorCode error = (VastErrorCode) second;
          listener.onVastShowFailed(result, error);
        }
        return;
      }

      // Cases 5 and 9 and the default follow case 0 with a different runner class: third is only
      // null-checked, and second runs in WebView first.
      case 5: {
        ((LifecycleScriptRunner) third).getClass();
        LifecycleScriptRunner.evaluateScript((WebView) first, (String) second);
        return;
      }

      case 6: {
        K2_2 controller = (K2_2) third;
        f2_2 adRequest = (f2_2) first;
        h3_2 clickTracker = controller.g;
        d1_2 adObject = (d1_2) second;
        clickTracker.j(adRequest, adObject, LoadingError.TimeoutError);
        return;
      }

      // Case 7 uses the resumed activity when z3_2.m is set and one is found, and otherwise the
      // one returned through f_2. If there is none, it logs and ends.
      case 7: {
        Activity resumedActivity;
        if (!z3_2.m || (resumedActivity = com.appodeal.ads.context.h_2.b.getResumedActivity()) == null) {
          resumedActivity = com.appodeal.ads.context.f_2.b.a.a();
        }

        J3_2 adRenderer = (J3_2) third;
        if (resumedActivity == null) {
          com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "Refresh",
              "skip: no running activities fund");
          // adRenderer.h is cleared only while it still refers to this runnable, so any other
          // object stored there is left alone. The same check repeats on each path that ends the
          // refresh.
          if (this == adRenderer.h) {
            adRenderer.h = null;
          }
          return;
        }

        F3 currentImpression = adRenderer.e(resumedActivity);
        K2_2 adTypeController = (K2_2) second;
        f2_2 adRequest = (O_2) adTypeController.r();

        View renderingView = (View) adRenderer.b.get();

        // All four conditions must hold: a current request, a view obtained from adRenderer.b,
        // that view being shown, and the impression state VISIBLE. If any fails, the refresh is
        // skipped.
        boolean isVisible = adRequest != null && renderingView != null && renderingView.isShown() && currentImpression.b == N0_2.VISIBLE;
        if (!isVisible) {
          com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "Refresh",
              String.format("skip: %s / %s / %s", currentImpression.b, adRequest, renderingView));
          if (this == adRenderer.h) {
            adRenderer.h = null;
          }

        } else if (com.appodeal.ads.utils.b_2.c(com.appodeal.ads.context.h_2.b.getResumedActivity())) {
          com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "Refresh",
              "postponed: ads activity is visible");
          // While b_2.c is true for the resumed activity, this same runnable is re-posted every
          // 1000 ms and adRenderer.h is left unchanged.
          J3_2.l.postDelayed(this, 1000L);

        } else {
          String placementId = adTypeController.q().b;
          // The request counts as ready when w or x is set, or p has the placement id, and neither
          // y nor E is set. Example: w true and y false is ready; w true and E true is not.
          boolean isAdRequestReady = (adRequest.w || adRequest.x || adRequest.p.containsKey(placementId)) && !adRequest.y && !adRequest.E;
          if (!isAdRequestReady) {
            com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "Refresh",
                "skip: current ad request is loading or hasn't any loaded ad");
            if (this == adRenderer.h) {
              adRenderer.h = null;
            }
            // When the request is not ready, no render happens. Instead adRenderer.h is called
            // with the int from adRenderer.f(adTypeController, null), which throws if that Integer
            // is null.
            adRenderer.h(resumedActivity, adTypeController, adRenderer.f(adTypeController, null).intValue());

          } else {
            com.appodeal.ads.utils.Log.debug("ViewAdRenderer", "Refresh", "requesting render");
            if (this == adRenderer.h) {
              adRenderer.h = null;
            }
            com.appodeal.ads.segments.e_2 segment = adTypeController.q();

            F3 impressionState = adRenderer.e(resumedActivity);
            D_2 adUnit = impressionState.a;
            // The ad unit falls back in order: the impression's own a, then the field
            // adRenderer.f, then adRenderer.e.
            if (adUnit == null) {
              D_2 defaultAdUnit = adRenderer.f;

              adUnit = (defaultAdUnit != null) ? defaultAdUnit : adRenderer.e;
            }

            boolean isPrecache = adRequest.g;
            com.appodeal.ads.C_2 renderOptions = new com.appodeal.ads.C_2(segment, adUnit, false, isPrecache);

            adRenderer.k(resumedActivity, renderOptions, adTypeController);
          }
        }
        return;
      }

      case 9: {
        TrackingScriptRunner tracker = (TrackingScriptRunner) third;
        WebView webView = (WebView) first;
        String script = (String) second;

        tracker.getClass();
        TrackingScriptRunner.evaluateScript(webView, script);
        return;
      }

      case 10: {
        SliderAccessibilityHelper helper = (SliderAccessibilityHelper) first;
        SliderState state = (SliderState) second;
        String formattedText = state.formattedText;

        TextKey textKey = (TextKey) third;
        helper.updateText(formattedText, textKey);
        return;
      }

      // Case 8 runs the callable on the current thread. Any Exception is swallowed and result
      // stays null, so the callback cannot tell a failure from a real null. The result is then
      // posted to the Handler inside a type-12 TaggedTask.
      case 8: {
        Object result = null;

        try {
          result = ((ResultCallable) first).call();
        } catch (Exception ignored) {
        }

        ResultCallback callback2 = (ResultCallback) second;
        TaggedTask msg = new TaggedTask(12, callback2, result);
        Handler handler = (Handler) third;
        handler.post(msg);
        return;
      }

      // Case 1 sends the report, resets the limiter counter to 0 and then blocks this thread for
      // the computed delay.
      case 1: {
        RetryingSender retrySender = (RetryingSender) third;

        ReportEntry reportData = (ReportEntry) first;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
        retrySender.sendReport(reportData, taskCompletionSource);
        ((AtomicInteger) retrySender.limiter.counter).set(0);

        // The delay is (60000 / ratePerMinute) * backoffBase^exponent, capped at 3600000 ms.
        // Example: rate 10, base 2 and exponent 3 give 6000 * 8 = 48000 ms, logged as "48.00 s".
        double delayMs = 60000.0 / retrySender.ratePerMinute;
        double exponent = retrySender.backoffExponent();
        double powResult = Math.pow(retrySender.backoffBase, exponent);

        double calculatedDelay = delayMs * powResult;
        double cappedDelay = Math.min(3600000.0, calculatedDelay);

        double finalDelayMs = cappedDelay;

        Object[] formatArgs = new Object[] { finalDelayMs / 1000.0 };

        String formattedDelay = String.format(Locale.US, "%.2f", formatArgs);
        String targetMessage = "Delay for: " + formattedDelay + " s for report: " + reportData.reportId;

        // Logged only when the FirebaseCrashlytics tag is loggable at level 3, DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
          Log.d("FirebaseCrashlytics", targetMessage, null);
        }

        try {
          Thread.sleep((long) finalDelayMs);
        } catch (InterruptedException ignored) {
        }
        return;
      }

      // Case 11 reads four flags from the intent, treating missing ones as false, logs them and
      // enables or disables each ConstraintProxy receiver to match.
      case 11: {
        boolean batteryNotLowProxyEnabled;
        boolean batteryChargingProxyEnabled;

        boolean storageNotLowProxyEnabled;
        boolean networkStateProxyEnabled;

        Context appContext = (Context) second;
        BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) third;
        Intent intent = (Intent) first;
        try {
          batteryNotLowProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
          batteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
          storageNotLowProxyEnabled = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
          networkStateProxyEnabled = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);

          StringBuilder messageBuilder = new StringBuilder()
              .append("Updating proxies: (")
              .append("BatteryNotLowProxy (").append(batteryNotLowProxyEnabled).append("), ")
              .append("BatteryChargingProxy (").append(batteryChargingProxyEnabled).append("), ")
              .append("StorageNotLowProxy (").append(storageNotLowProxyEnabled).append("), ")
              .append("NetworkStateProxy (").append(networkStateProxyEnabled).append("), ");
          String message = messageBuilder.toString();
          WorkLogger.get().debug(ConstraintProxyUpdateReceiver.a, message);

          ComponentToggler.setComponentEnabled(appContext, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
          ComponentToggler.setComponentEnabled(appContext, ConstraintProxy$BatteryChargingProxy.class, batteryChargingProxyEnabled);
          ComponentToggler.setComponentEnabled(appContext, ConstraintProxy$StorageNotLowProxy.class, storageNotLowProxyEnabled);
          ComponentToggler.setComponentEnabled(appContext, ConstraintProxy$NetworkStateProxy.class, networkStateProxyEnabled);
        } finally {
          // finish() sits in finally so the PendingResult is released even when reading the extras
          // or toggling a component throws.
          pendingResult.finish();
        }
        return;
      }

      default: {
        ((MeasurementScriptRunner) third).getClass();
        MeasurementScriptRunner.evaluateScript((WebView) first, (String) second);
        return;
      }
    }
  }

}
