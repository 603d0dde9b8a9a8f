/*
 * Holds one deferred call out of many, chosen by an integer type, so that the captured target,
 * payload and context can be handed to any executor or handler as a plain Runnable and applied
 * later. The three values are typed Any? and are cast only inside run(), so each type needs values
 * of the matching classes. Most branches forward directly to one method. A few do real work
 * inline: rebuilding the tracked period queue, notifying initialization listeners, and renaming
 * the thread before an ad-closed callback.
 */
package app.dispatch

import playback.Period
import engine.PlayerImpl
import engine.PeriodQueue
import engine.HandlerHolder
import analytics.AnalyticsCollector
import tracking.QueueTracker
import source.LoadData
import source.PeriodId
import source.SourceEventListener
import events.SourceEventDispatcher
import drm.DrmEventDispatcher
import drm.DrmEventListener
import om.ObstructionPurpose
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.fragment.app.c0_2
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.sdk.AppLovinPostbackListener
import com.appodeal.ads.I1_2
import com.appodeal.ads.adapters.bidonmediation.AdmobBannerAuctionParams
import com.appodeal.ads.adapters.bidonmediation.banner.AdmobBannerImpl
import com.appodeal.ads.f2_2
import com.appodeal.ads.h3_2
import com.appodeal.ads.networking.LoadingError
import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1iSDK
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1uSDK
import com.my.target.b3_2
import com.my.target.common.MyTargetConfig
import com.my.target.e6_2
import com.my.target.eb_2
import com.my.target.f8_2
import com.my.target.g7_2
import com.my.target.h0_2
import com.my.target.j3_2
import com.my.target.l_2
import com.my.target.m_2
import com.my.target.n5_2
import com.my.target.nativeads.banners.NativeBanner
import com.my.target.nativeads.banners.NativePromoBanner
import com.my.target.p7
import com.my.target.t_2
import com.my.target.x1_2
import com.my.target.xa_2
import com.my.tracker.campaign.CampaignService
import collect.ImmutableList
import collect.ImmutableListBuilder
import io.sentry.c1_2
import java.util.concurrent.atomic.AtomicInteger

// Runs one of several deferred calls on its captured values; [type] selects which.
class DispatchRunnable(val target: Any?, val payload: Any?, val context: Any?, val type: Int) : Runnable {
    /**
     * Takes context before payload and swaps them into the primary constructor's order, so callers
     * can pass a Context second while run() still reads it from the context field.
     */
    constructor(target: Any?, context: Context?, payload: Any?, type: Int) : this(target, payload, context, type)
    /**
     * Casts happen here, so a mismatched type or value surfaces as ClassCastException on the
     * thread that runs this, not at the place that built it.
     */
    override fun run() {
        // Values 0 to 28 each have their own branch. Any other value, including negatives, runs
        // the final AFj1uSDK.e call.
        when (type) {
            0 -> (target as b3_2).c(payload as e6_2?, context as Context?)
            1 -> (target as eb_2).a(context as Context?, payload as h0_2?)
            2 -> (target as f8_2).a(payload as p7?, context as Context?)
            // Types 3 and 4 call the same name; the payload cast picks the overload, NativeBanner
            // for 3 and NativePromoBanner for 4.
            3 -> g7_2.a(target as String?, payload as NativeBanner?, context as Context?)
            4 -> g7_2.a(target as String?, payload as NativePromoBanner?, context as Context?)
            5 -> j3_2.c(target as j3_2, payload as e6_2?, context as Context?)
            6 -> (target as l_2).a(payload as t_2?, context as m_2?)
            7 -> (target as l_2).b(payload as e6_2?, context as Context?)
            8 -> (target as n5_2).a(context as Context?, payload as AtomicInteger?)
            9 -> (target as x1_2).c(payload as MyTargetConfig?, context as Context?)
            10 -> (target as xa_2).a(payload as String?, context as Context?)
            11 -> com.my.tracker.campaign.CampaignService.a(target as CampaignService, payload as String?, context as CampaignCallback?)
            12 -> {
                // Stores the rebuilt period queue and refreshes the tracked timelines
                val queueOwner = target as PeriodQueue
                // The builder is only built when the task runs, so the queue reflects whatever was
                // added to it before then.
                val queue = (payload as ImmutableListBuilder).build()
                val collector = queueOwner.analyticsCollector
                // The `!!` throws NullPointerException if the collector has no player yet.
                val player = collector.player!!
                val tracker = collector.queueTracker
                tracker.queue = ImmutableList.copyOf(queue)
                // With an empty queue, playingPeriod and readingPeriod keep their previous values.
                // With queue [p1, p2] and context p2, playing becomes p1 and reading becomes p2.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = queue[0] as PeriodId
                    tracker.readingPeriod = context as PeriodId
                }
                // A current period that is already set is kept. Only a missing one is looked up
                // from the player, queue, playing period and period.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = QueueTracker.findCurrentPeriod(player, tracker.queue as ImmutableList, tracker.playingPeriod as PeriodId?, tracker.period as Period?)
                }
                // This runs last so the timeline refresh sees the queue and periods set above.
                tracker.updateTimelines((player as PlayerImpl).getCurrentTimeline())
            }
            // The pair carries the window index first and the period id second; the exception
            // comes from context.
            13 -> (payload as Pair<*, *>).let { (((target as c1_2).d as HandlerHolder).eventListener as AnalyticsCollector).onDrmSessionManagerError(it.first as Int?, it.second as PeriodId?, context as Exception?) }
            // The window index and period id come from the dispatcher itself, and the listener
            // comes from payload.
            14 -> (target as DrmEventDispatcher).run { (payload as DrmEventListener).onDrmSessionManagerError(windowIndex, mediaPeriodId, context as Exception?) }
            15 -> (target as SourceEventDispatcher).run { (payload as SourceEventListener).onDownstreamFormatChanged(windowIndex, mediaPeriodId as PeriodId?, context as LoadData?) }
            // The call on context's c.a runs only after the view transition on target has ended.
            16 -> (target as ViewGroup).endViewTransition(payload as View?).also { (context as androidx.fragment.app.d_2).c.a.c(context) }
            17 -> {
                val impl = context as androidx.fragment.app.k
                val inFragment = (target as androidx.fragment.app.h0_2).c
                val outFragment = (payload as androidx.fragment.app.h0_2).c
                // impl.o decides which fragment's enter transition callback is read: the payload's
                // when true, the target's when false.
                if (impl.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            18 -> c0_2.g(context as Rect, payload as View?)
            19 -> ApsAdViewImpl.d(target as ApsAdViewImpl, payload as String?, context as ValueCallback<String>?)
            20 -> ApsAsyncUtil.a(target as ApsAsyncUtil.ApsExecutionListener, payload as ApsResult?, context)
            21 -> DtbOmSdkSessionManager.c(target as DtbOmSdkSessionManager, payload as View?, context as ObstructionPurpose?)
            22 -> com.applovin.impl.adview.a_2.n(target as com.applovin.impl.adview.a_2, payload as String?, context as String?)
            23 -> com.applovin.impl.sdk.network.b_2.f(target as com.applovin.impl.sdk.network.b_2, payload as com.applovin.impl.sdk.network.d_2?, context as AppLovinPostbackListener?)
            24 -> {
                val initializer = target as com.appodeal.ads.adapters.bidmachine.c_2
                val listeners = payload as ArrayList<com.appodeal.ads.adapters.bidmachine.b_2>
                val error = context as LoadingError?
                for (listener in listeners) {
                    // initializer.c is read again for every listener. While it is true each
                    // listener is told it finished; otherwise each is told it failed with the
                    // possibly null error.
                    if (initializer.c) {
                        listener.onInitializationFinished()
                        continue
                    }
                    listener.onInitializationFailed(error)
                }
                // Listeners are removed from initializer.a only after all of them have been
                // notified. The removal holds the c_2 class monitor, but the notification loop
                // does not.
                synchronized(com.appodeal.ads.adapters.bidmachine.c_2::class.java) {
                    initializer.a.removeAll(listeners)
                }
            }
            25 -> AdmobBannerImpl.a(target as AdmobBannerImpl, payload as AdmobBannerAuctionParams?, context as String?)
            26 -> {
                val owner = target as h3_2
                val adRequest = payload as f2_2
                val adObject = context as I1_2
                // The rename is not undone afterwards, so the running thread keeps this name after
                // the callback returns.
                Thread.currentThread().name = "ApdNotifyAdClosed"
                owner.a.e(adRequest, adObject)
            }
            27 -> AFb1rSDK.f(target as AFb1rSDK, context as Context?, payload as Intent?)
            28 -> AFd1iSDK.a(target as AFd1iSDK, payload as Throwable?, context as String?)
            else -> AFj1uSDK.e(target as AFj1uSDK, payload as AFi1eSDK?, context as Runnable?)
        }
    }
}
