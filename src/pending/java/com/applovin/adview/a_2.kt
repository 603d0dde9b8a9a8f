/*
 * Runs one of many deferred actions, picked by an integer task id, on a target object stored
 * alongside it. Each branch casts the target to the type its id expects, so a target paired with
 * the wrong id fails with ClassCastException only when run() executes. Several branches rename the
 * current thread before working, and nothing restores the old name afterwards. Any id outside 0 to
 * 28, negatives included, goes to the final else branch.
 */
package com.applovin.adview

import app.di.CoroutineLauncher
import safety.CrashGuard
import tracking.ClickRequest

import android.view.WindowManager

import com.applovin.communicator.AppLovinCommunicatorMessage
import com.applovin.exoplayer2.ui.b_2
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.sdk.f_2
import com.applovin.impl.sdk.k
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.appodeal.ads.J3_2
import com.appodeal.ads.NativeCallbacks
import com.appodeal.ads.U2_2
import com.appodeal.ads.X0_2
import com.appodeal.ads.adapters.applovin_max.c_2
import com.appodeal.ads.adapters.applovin_max.d_2
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.context.h_2
import com.appodeal.ads.d1_2
import com.appodeal.ads.h3_2
import com.appodeal.ads.i3_2
import com.appodeal.ads.modules.common.internal.LogConstants
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.o1_2
import com.appodeal.ads.s3_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.i_2
import com.appodeal.ads.x2_2
import com.appsflyer.AFLogger
import com.facebook.appevents.n_2
import com.facebook.e_2
import com.facebook.internal.l_2
import com.my.tracker.obfuscated.n2_2
import com.my.tracker.obfuscated.w0_2
import com.vungle.ads.O_2
import com.vungle.ads.r_2

import java.lang.ref.WeakReference

import kotlin.collections.M_2
import kotlin.jvm.functions.Function1

import org.json.JSONException

// Each task id selects one deferred action to run on the given target.
class a_2(@JvmField val target: Any?, @JvmField val taskId: Int) : Runnable {

    /**
     * The when covers ids 0 to 28 one by one; the cast in each branch is the only check that the
     * target fits the id.
     */
    override fun run() {
        when (taskId) {
            0 -> AppLovinFullscreenActivity.a(target as AppLovinFullscreenActivity)
            1 -> b_2.b(target as b_2)
            2 -> MessagingServiceImpl.c(target as AppLovinCommunicatorMessage)
            3 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            4 -> f_2.a(target as f_2)
            5 -> k.b(target as k)
            6 -> MaxNativeAdView.c(target as MaxNativeAdView)
            7 -> MaxAdPlacer.c(target as MaxAdPlacer)
            8 -> {
                val initializer = target as d_2
                // Notify all pending listeners, then swap the list for an empty one.
                do {
                    // Each pass reads the current list and calls every listener in it, then tries
                    // to replace exactly that list with M_2.b. If another thread changed the list
                    // in between, compareAndSet fails and the loop iterates the new list from the
                    // start, so listeners present in both reads are called again.
                    val state = initializer.a
                    val listeners = state.value
                    for (listener in listeners as List<*>) {
                        (listener as c_2).onInitializationFinished()
                    }
                } while (!state.compareAndSet(listeners, M_2.b))
            }
            9 -> {
                val activity = target as VideoPlayerActivity
                // Clearing FLAG_KEEP_SCREEN_ON before finish() stops the window from holding the
                // screen awake while the activity closes.
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.finish()
            }
            10 -> (target as com.appodeal.ads.adapters.iab.utils.b_2).a()
            11 -> {
                val clickRequest = target as ClickRequest
                // The thread name set here stays on the thread after this task returns.
                Thread.currentThread().name = "ApdClickRequestFail"
                // A null listener means no error callback is made at all.
                val listener = clickRequest.listener as UnifiedAdCallbackClickTrackListener?
                listener?.onTrackError()
            }
            12 -> {
                val adObject = target as d1_2
                Thread.currentThread().name = "ApdAdObjectDestroy"
                adObject.i()
            }
            13 -> {
                val notifier = target as X0_2
                Thread.currentThread().name = "ApdNotifyNativeAdLoaded"
                Log.log("Native", LogConstants.EVENT_NOTIFY_LOADED, Log.LogLevel.verbose)
                // Callbacks are read from notifier.e when the task runs, not when it was posted,
                // so a null there skips the notification after the log line.
                val callbacks: NativeCallbacks? = notifier.e
                callbacks?.onNativeLoaded()
            }
            14 -> {
                val loader = target as U2_2
                try {
                    Thread.currentThread().name = "ApdAdObjectLoader"
                    // Any Throwable from this call is logged and reported through loader.a. A
                    // JSONException becomes IncorrectAdunit, and everything else becomes
                    // InternalError.
                    loader.c.b(h_2.b, loader.b, com.appodeal.ads.adapters.yandex.native_ad.c_2(loader))
                } catch (e: Throwable) {
                    Log.log(e)
                    loader.a(if (e is JSONException) LoadingError.IncorrectAdunit else LoadingError.InternalError)
                }
            }
            15 -> {
                val debugTask = target as x2_2
                Thread.currentThread().name = "ApdDebugNetwork"
                val debugController: s3_2 = o1_2.f()
                // The ad type is read from debugTask.c at run time and handed with the controller
                // to i3_2 for the launched work.
                val adType: AdType = debugTask.c.f
                CoroutineLauncher.launch(debugController.a(), null, null, i3_2(debugController, adType, null), 3)
            }
            16 -> (target as i_2).d()
            17 -> {
                val reloader = target as h3_2
                try {
                    Thread.currentThread().name = "ApdReloadAdAfterFailed"
                    val request = reloader.a().r()
                    // o() is called with the application context only when r() gives null or e()
                    // is true. Otherwise the existing request is left as it is.
                    if (request == null || request.e()) {
                        reloader.a().o(h_2.b.a.applicationContext)
                    }
                    val controller = reloader.a()
                    // w is used only when t() is strictly above 0.0; zero or a negative value
                    // picks x. For example, y = 30000 with a multiplier of 4.0 gives 120000, which
                    // the check below cuts to 100000.
                    val multiplier = if (controller.t() > 0.0) controller.w else controller.x
                    controller.y = (controller.y * multiplier).toInt()
                    // Upper bound for the scaled value.
                    if (controller.y >= 100000) {
                        controller.y = 100000
                    }
                } catch (e: Exception) {
                    Log.log(e)
                }
            }
            18 -> {
                val renderer = target as J3_2
                Thread.currentThread().name = "ApdViewRendererDestroy"
                // Replacing the reference with an empty WeakReference and clearing k_3 leaves the
                // renderer holding nothing from before.
                renderer.b = WeakReference(null)
                renderer.k_3.clear()
            }
            19 -> AFLogger.a(target as Function1<*, *>)
            20 -> (target as e_2).a()
            21 -> {
                val reason = target as n_2
                // The call is skipped while CrashGuard marks h_2 as crashing. Any Throwable it
                // throws goes to CrashGuard instead of escaping run().
                if (!CrashGuard.isCrashing(com.facebook.appevents.h_2::class.java)) {
                    try {
                        com.facebook.appevents.h_2.d(reason)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.h_2::class.java, e)
                    }
                }
            }
            22 -> {
                val fetcher = target as com.facebook.internal.k
                // The value l_2.b computes from fetcher.b is passed straight to fetcher.a.c.
                val enabled = l_2.b(fetcher.b)
                fetcher.a.c(enabled)
            }
            23 -> com.monetization.ads.mediation.banner.e_2.b(target as com.monetization.ads.mediation.banner.d_2)
            24 -> com.my.tracker.obfuscated.e_2.a(target as com.my.tracker.obfuscated.e_2)
            25 -> (target as n2_2).a()
            26 -> (target as w0_2).a()
            27 -> r_2.b(target as com.vungle.ads.internal.executor.l_2)
            28 -> O_2.b(target as O_2)
            else -> com.vungle.ads.internal.load.i_2.a(target as com.vungle.ads.internal.load.i_2)
        }
    }
}
