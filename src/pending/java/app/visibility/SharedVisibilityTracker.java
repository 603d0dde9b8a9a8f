/*
 * Implements four listener interfaces with a single onVisibilityChanged, so one object can be
 * registered under any of them. mode picks which of four static view tickers to start on true or
 * stop on false. Stopping removes that ticker's pending tickTask from its Handler and clears the
 * handler field. Static getters lazily create one instance per role, each pairing a mode with a
 * listener object and a helper object.
 */
package app.visibility;

import android.database.ContentObserver;
import android.os.Handler;

import app.analytics.AnalyticsConfigLoader;

import config.DefaultConfig;

import lifecycle.ForegroundListener;

import measurement.ActivityStateListener;

import poller.ViewPoller;

import sampler.ViewSampler;

import scanner.ViewScanner;

import app.support.AppSupport;

import tracking.AppStateListener;

import walker.ViewWalker;

public final class SharedVisibilityTracker implements VisibilityListener, ForegroundListener, AppStateListener, ActivityStateListener {

    /**
     * 0 drives ViewWalker, 1 ViewScanner, 3 ViewSampler, and any other value, including the 2 and
     * 4 used by the getters, drives ViewPoller.
     */
    public final int mode;
    public ContentObserver observer;
    public float level;
    public Object listener;
    public final Object helper;

    /**
     * These static fields start null and are filled on the first call to the matching getter;
     * later calls return the same object.
     */
    public static SharedVisibilityTracker primaryTracker;

    public static SharedVisibilityTracker secondaryTracker;

    public static SharedVisibilityTracker tertiaryTracker;

    public static SharedVisibilityTracker reflectionTracker;

    public static SharedVisibilityTracker sentryTracker;

    public SharedVisibilityTracker(int mode, Object listener, Object helper) {
        this.mode = mode;
        this.level = 0.0f;
        this.listener = listener;
        this.helper = helper;
    }

    // VisibilityListener
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        switch (mode) {
            case 0:
                if (isVisible) {
                    ViewWalker.INSTANCE.getClass();
                    ViewWalker.start();
                } else {
                    ViewWalker.INSTANCE.getClass();
                    Handler handler = ViewWalker.handler;
                    // The null check makes a repeated false call do nothing, because the handler
                    // field was cleared the first time. The other three branches follow the same
                    // pattern.
                    if (handler != null) {
                        handler.removeCallbacks(ViewWalker.tickTask);
                        ViewWalker.handler = null;
                    }
                }
                return;
            case 1:
                if (isVisible) {
                    ViewScanner.INSTANCE.getClass();
                    ViewScanner.start();
                } else {
                    ViewScanner.INSTANCE.getClass();
                    Handler handler = ViewScanner.handler;
                    if (handler != null) {
                        handler.removeCallbacks(ViewScanner.tickTask);
                        ViewScanner.handler = null;
                    }
                }
                return;
            case 3:
                if (isVisible) {
                    ViewSampler.INSTANCE.getClass();
                    ViewSampler.start();
                } else {
                    ViewSampler.INSTANCE.getClass();
                    Handler handler = ViewSampler.handler;
                    if (handler != null) {
                        handler.removeCallbacks(ViewSampler.tickTask);
                        ViewSampler.handler = null;
                    }
                }
                return;
            // Covers modes 2 and 4, so both getPrimaryTracker and getSentryTracker drive
            // ViewPoller.
            default:
                if (isVisible) {
                    ViewPoller.INSTANCE.getClass();
                    ViewPoller.start();
                } else {
                    ViewPoller.INSTANCE.getClass();
                    Handler handler = ViewPoller.handler;
                    if (handler != null) {
                        handler.removeCallbacks(ViewPoller.tickTask);
                        ViewPoller.handler = null;
                    }
                }
                break;
        }
    }

    /**
     * Mode 0, ViewWalker: the listener slot gets a new a_2 and the helper slot a new AppSupport.
     * The AnalyticsConfigLoader getters put AppSupport in the listener slot instead.
     */
    public static SharedVisibilityTracker getReflectionTracker() {
        if (reflectionTracker == null) {
            AppSupport lifecycleOwner = new AppSupport();
            com.appodeal.ads.utils.reflection.a_2 interactionTracker = new com.appodeal.ads.utils.reflection.a_2();
            reflectionTracker = new SharedVisibilityTracker(
                0,
                interactionTracker,
                lifecycleOwner
            );
        }
        return reflectionTracker;
    }

    /**
     * Mode 1, ViewScanner, with AnalyticsConfigLoader(8) as helper.
     */
    public static SharedVisibilityTracker getSecondaryTracker() {
        if (secondaryTracker == null) {
            final AnalyticsConfigLoader loader = new AnalyticsConfigLoader(8);

            final AppSupport lifecycleOwner = new AppSupport();
            secondaryTracker = new SharedVisibilityTracker(1, lifecycleOwner, loader);
        }
        return secondaryTracker;
    }

    /**
     * Mode 3, ViewSampler, with AnalyticsConfigLoader(28) as helper.
     */
    public static SharedVisibilityTracker getTertiaryTracker() {
        if (tertiaryTracker == null) {
            final AnalyticsConfigLoader loader = new AnalyticsConfigLoader(28);

            final AppSupport lifecycleOwner = new AppSupport();
            tertiaryTracker = new SharedVisibilityTracker(3, lifecycleOwner, loader);
        }
        return tertiaryTracker;
    }

    /**
     * Mode 2, which reaches the ViewPoller branch, with AnalyticsConfigLoader(11) as helper.
     */
    public static SharedVisibilityTracker getPrimaryTracker() {
        if (primaryTracker == null) {
            final AnalyticsConfigLoader loader = new AnalyticsConfigLoader(11);

            final AppSupport lifecycleOwner = new AppSupport();
            primaryTracker = new SharedVisibilityTracker(2, lifecycleOwner, loader);
        }
        return primaryTracker;
    }

    /**
     * Mode 4, also ViewPoller, with a g_2 as listener and a DefaultConfig as helper.
     */
    public static SharedVisibilityTracker getSentryTracker() {
        if (sentryTracker == null) {
            DefaultConfig defaultConfig = new DefaultConfig();
            io.sentry.clientreport.g_2 clientReportListener = new io.sentry.clientreport.g_2();
            sentryTracker = new SharedVisibilityTracker(
                4,
                clientReportListener,
                defaultConfig
            );
        }
        return sentryTracker;
    }
}
