/*
 * Tracks whether the app is in the foreground from Activity start and stop events and reports each
 * change to one listener. onActivityStarted sets the shared foregrounded flag to true the first
 * time. onActivityStopped recomputes the flag from an importance check and hasFocus, and passes it
 * on only when it changes. While notifyEnabled is set, each change goes first to the overridable
 * onVisibilityChanged and then to listener, cast to the interface that mode selects. Subclasses
 * such as WebViewVisibilityCallbacks supply real onVisibilityChanged and hasFocus bodies; the base
 * versions do nothing and return false.
 */
package app.visibility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.applovin.impl.K2_2;

import lifecycle.ForegroundListener;

import measurement.ActivityStateListener;

import tracking.AppStateListener;

public class ActivityVisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
  /**
   * Selects the interface that listener is cast to: 0 VisibilityListener, 1 ForegroundListener, 2
   * AppStateListener, and any other value ActivityStateListener.
   */
  public final int mode;
  /**
   * Stored as Object so one class serves every mode. It must be null or implement the interface
   * for mode, or the cast in onActivityStarted and onActivityStopped throws ClassCastException.
   */
  public Object listener;
  /**
   * When false, foregrounded is still updated but nothing is called. Turning it on later does not
   * replay the current state.
   */
  public boolean notifyEnabled;
  /**
   * Starts false, so the first onActivityStarted always counts as a change.
   */
  public boolean foregrounded;
  public ActivityVisibilityCallbacks(int mode) {
    this.mode = mode;
  }

  private void notifyVisibleHook(boolean isVisible) {}

  private void notifyHiddenHook(boolean isVisible) {}

  private void notifyFocusHook(boolean isVisible) {}

  private void notifyBlurHook(boolean isVisible) {}

  /**
   * Runs before the listener on each reported change. The base does nothing in any mode, so a
   * subclass overrides it to react.
   */
  public void onVisibilityChanged(boolean isVisible) {
    switch (mode) {
      case 0: {
        break;
      }
      case 1: {
        break;
      }
      case 2: {
        break;
      }
      default: {
        break;
      }
    }
  }

  /**
   * Consulted by onActivityStopped only when the importance check fails. The base returns false
   * for every mode, so a stop then reports the app as hidden.
   */
  public boolean hasFocus() {
    switch (mode) {
      case 0:
        return false;
      case 1:
        return false;
      case 2:
        return false;
      default:
        return false;
    }
  }

  /**
   * Created, destroyed, paused, resumed and save-state events take no action in any mode; only
   * start and stop touch foregrounded.
   */
  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
    }
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
    }
  }

  private final void onActivityCreatedInternal(Activity activity, Bundle savedInstanceState) {}

  private final void onActivityDestroyedInternal(Activity activity) {}

  @Override
  public final void onActivityPaused(Activity activity) {
    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
    }
  }

  private final void onActivitySaveStateInternal(Activity activity, Bundle outState) {}

  private final void onActivityResumedInternal(Activity activity, Bundle outState) {}

  private final void onActivityPausedInternal(Activity activity) {}

  /**
   * Starting any activity makes the app visible. The foregrounded guard means a second start while
   * already visible sends nothing. Example: A starts, the flag goes false to true and true is
   * sent; B then starts, the flag is already true and nothing is sent.
   */
  @Override
  public final void onActivityStarted(Activity activity) {
    switch (mode) {
      case 0: {
        if (!this.foregrounded) {
          this.foregrounded = true;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(true);
            VisibilityListener listener = (VisibilityListener) this.listener;

            if (listener != null) {

            listener.onVisibilityChanged(true);
          }
          }
        }
        break;
      }
      case 1: {
        if (!this.foregrounded) {
          this.foregrounded = true;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(true);
            ForegroundListener listener = (ForegroundListener) this.listener;

            if (listener != null) {

            listener.onVisibilityChanged(true);
          }
          }
        }
        break;
      }
      case 2: {
        if (!this.foregrounded) {
          this.foregrounded = true;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(true);
            AppStateListener listener = (AppStateListener) this.listener; if (listener != null) {
            listener.onVisibilityChanged(true);
          }
          }
        }
        break;
      }
      default: {
        if (!this.foregrounded) {
          this.foregrounded = true;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(true);
            ActivityStateListener listener = (ActivityStateListener) this.listener; if (listener != null) {
            listener.onVisibilityChanged(true);
          }
          }
        }
        break;
      }
    }
  }

  /**
   * A stop does not assume the app is hidden. If the importance read here is 100, focused stays
   * true; otherwise hasFocus decides. The result is stored and sent only when it differs from
   * foregrounded.
   */
  @Override
  public final void onActivityStopped(Activity activity) {
    switch (mode) {
      case 0: {
        boolean focused;
// K2_2.h() is read on every stop in every mode; a null result would throw NullPointerException
// here.
if (K2_2.h().importance == 100) {
          focused = true;
        } else {
          focused = this.hasFocus();
        }
        // Example: foregrounded true, importance not 100, hasFocus false gives focused false, so
        // the flag becomes false and false is sent. With importance 100, focused is true and
        // nothing changes.
        if (this.foregrounded != focused) {
          this.foregrounded = focused;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(focused);
            VisibilityListener listener = (VisibilityListener) this.listener;

            if (listener != null) {

            listener.onVisibilityChanged(focused);
          }
          }
        }
        break;
      }
      case 1: {
        boolean focused;
if (K2_2.h().importance == 100) {
          focused = true;
        } else {
          focused = this.hasFocus();
        }
        if (this.foregrounded != focused) {
          this.foregrounded = focused;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(focused);
            ForegroundListener listener = (ForegroundListener) this.listener;

            if (listener != null) {

            listener.onVisibilityChanged(focused);
          }
          }
        }
        break;
      }
      case 2: {
        boolean focused;
if (K2_2.h().importance == 100) {
          focused = true;
        } else {
          focused = this.hasFocus();
        }
        if (this.foregrounded != focused) {
          this.foregrounded = focused;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(focused);
            AppStateListener listener = (AppStateListener) this.listener; if (listener != null) {
            listener.onVisibilityChanged(focused);
          }
          }
        }
        break;
      }
      default: {
        boolean focused;
if (K2_2.h().importance == 100) {
          focused = true;
        } else {
          focused = this.hasFocus();
        }
        if (this.foregrounded != focused) {
          this.foregrounded = focused;
          if (this.notifyEnabled) {
            this.onVisibilityChanged(focused);
            ActivityStateListener listener = (ActivityStateListener) this.listener; if (listener != null) {
            listener.onVisibilityChanged(focused);
          }
          }
        }
        break;
      }
    }
  }

  private final void onActivityStartedInternal(Activity activity, Bundle savedInstanceState) {}

  private final void onActivityStoppedInternal(Activity activity) {}

  private final void onActivityHookN(Activity activity) {}

  private final void onActivityHookO(Activity activity) {}

  private final void onActivityHookP(Activity activity) {}

  private final void onActivityHookQ(Activity activity) {}

  private final void onActivityHookR(Activity activity) {}

  private final void onActivityHookS(Activity activity) {}

  private final void onActivityHookT(Activity activity) {}

  private final void onActivityHookU(Activity activity) {}

  private final void onActivityHookV(Activity activity) {}

  private final void onActivityHookW(Activity activity, Bundle outState) {}

  private final void onActivityHookX(Activity activity, Bundle outState) {}

  private final void onActivityHookY(Activity activity, Bundle outState) {}

  private final void onActivityHookZ(Activity activity, Bundle savedInstanceState) {}
}
