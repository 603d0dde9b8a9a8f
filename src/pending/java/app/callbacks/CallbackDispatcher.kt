/*
 * Serves many single-method listener and callback interfaces from one object: a constructor stores
 * a target in `object` plus a dispatchType code, and each override casts `object` to the type it
 * needs and forwards the call. Only invoke and onPaidEvent branch on dispatchType, and every other
 * override ignores it. An instance therefore works only for the callback whose target type it was
 * built with; any other use throws ClassCastException at the cast.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper

import androidx.media3.common.Metadata

import app.activityresult.ResultCallback
import app.analytics.EventTimeInfo
import app.analytics.MetricsListener
import app.consent.ConsentContinuation
import app.errors.ErrorCollector
import app.exoplayer.DecoderStats
import app.exoplayer.ErrorInfo
import app.exoplayer.PlayerComponentListener
import app.handlers.ErrorHandler
import app.logging.Logging
import app.mediacodec.CodecInfo
import app.mediacodec.CodecUtil
import app.mediacodec.KoinApplicationHolder
import app.observers.ObserverRegistration
import app.pipeline.Transform
import app.player.MetadataInfo
import app.player.PlayerListener
import app.rating.RatingFlow
import app.rating.RatingResult
import app.settings.SettingsStore
import app.snapshot.SnapshotGlobals
import app.source.LoadEventDetails
import app.source.MediaLoadInfo
import app.text.CueSet
import app.util.ListenerEvent

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.sdk.ad.e_2
import com.applovin.impl.sdk.c_2
import com.applovin.impl.tl
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.appodeal.ads.adapters.admob.rewarded_video.UnifiedAdmobRewarded
import com.appodeal.ads.adapters.bidonmediation.banner.AdmobBannerImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormDismissedListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.my.target.l7_2
import com.my.target.l_2
import com.my.target.m_2
import com.my.target.nativeads.NativeBannerAd
import com.my.target.nativeads.views.PromoCardRecyclerView
import com.my.target.t_2
import com.my.target.w0_2

import java.io.IOException

import kotlin.collections.CollectionsKt
import kotlin.jvm.internal.r_2

import org.bidon.sdk.config.InitializationCallback

import plus.yeti.watersort.android.MainActivity

/**
 * One object serving many single-method callbacks; [dispatchType] selects the behaviour
 * where the same callback is used for several targets.
 */
class CallbackDispatcher :
    l_2.b_2,
    w0_2.a_2,
    ErrorHandler,
    ResultCallback<Any?>,
    ListenerEvent<Any?>,
    KoinApplicationHolder<Any?>,
    ObserverRegistration,
    OnSuccessListener<Any?>,
    OnFailureListener,
    ApsAsyncUtil.ApsExecutionListener<Any?>,
    DTBMRAIDCloseButtonListener,
    Transform<Any?, Any?>,
    c_2.b_2,
    OnUserEarnedRewardListener,
    AppLovinSdk.SdkInitializationListener,
    InitializationCallback,
    OnPaidEventListener,
    OnConsentFormDismissedListener {
    /**
     * Read only by invoke, which handles codes 5 to 10 and sends every other code to its else
     * branch, and by onPaidEvent, which treats 26 as the banner case.
     */
    val dispatchType: Int
    /**
     * The receiver for every callback; no override checks its type before casting.
     */
    val `object`: Any?

    constructor(
        eventTime: EventTimeInfo?,
        loadEventInfo: LoadEventDetails?,
        mediaLoadData: MediaLoadInfo?,
        error: IOException?,
        wasCanceled: Boolean,
    ) : super() {
        // Code 11 matches none of invoke's numbered branches, so invoke falls through to the else
        // branch, which reads dataType from the stored MediaLoadInfo; the event time, load
        // details, error and cancel flag are not kept.
        dispatchType = 11
        `object` = mediaLoadData
    }

    override fun a() {
        (`object` as PromoCardRecyclerView).a()
    }

    /**
     * eventTime is accepted but not stored, so the instance behaves like the two-argument form.
     */
    constructor(eventTime: EventTimeInfo?, `object`: Any?, dispatchType: Int) : super() {
        this.dispatchType = dispatchType
        this.`object` = `object`
    }

    override fun a(event: c_2.a_2?) {
        com.applovin.impl.sdk.d_2.d(`object` as com.applovin.impl.sdk.d_2, event)
    }

    constructor(`object`: Any?, dispatchType: Int) : super() {
        this.dispatchType = dispatchType
        this.`object` = `object`
    }

    override fun a(
        next: t_2?,
        player: m_2?,
    ) {
        NativeBannerAd.a(`object` as NativeBannerAd, next as l7_2?, player)
    }

    constructor(observer: Function2<*, *, *>) : super() {
        dispatchType = 13
        // Code 13 is set here; dispose later casts `object` back to the same type to find the
        // entry to remove.
        `object` = observer as r_2
    }

    override fun apply(next: Any?): Any? {
        return b_2.V(`object` as e_2, next as tl?)
    }

    override fun handleError(exception: Exception) {
        val collector = `object` as ErrorCollector
        collector.errors.add(exception)
        collector.delegate.onError(exception)
    }

    // Removes the stored observer from the global list of apply observers.
    fun dispose() {
        val observer = `object` as r_2
        // Reading and reassigning applyObservers happen under one lock on SnapshotGlobals.lock, so
        // another change made under that lock cannot slip in between the read and the write and be
        // overwritten.
        synchronized(SnapshotGlobals.lock) {
            SnapshotGlobals.applyObservers = CollectionsKt.X(SnapshotGlobals.applyObservers, observer)
        }
    }

    /**
     * Returns 1 when the codec's MIME type equals the format's sample MIME type or the alternative
     * type CodecUtil gives for that format, and the codec also supports the format's profile and
     * level; otherwise 0. A matching MIME type with an unsupported profile still scores 0.
     */
    override fun getScore(value: Any?): Int {
        val codecInfo = value as CodecInfo
        val format = `object` as androidx.media3.common.b_2
        val sampleMimeType = format.n
        val mimeType = codecInfo.mimeType
        return if ((mimeType == sampleMimeType || mimeType == CodecUtil.alternativeCodecMimeType(format)) &&
            codecInfo.isProfileAndLevelSupported(format, false)
        ) {
            1
        } else {
            0
        }
    }

    override fun invoke(listener: Any?) {
        // Codes 5 to 8 notify a PlayerListener and 9 and 10 update a MetricsListener; the listener
        // must have the type its branch casts to.
        when (dispatchType) {
            5 -> (listener as PlayerListener).onMediaMetadataChanged(`object` as MetadataInfo)
            6 -> (listener as PlayerListener).onCues(`object` as CueSet)
            7 -> (listener as PlayerListener).onMediaMetadataChanged((`object` as PlayerComponentListener).player.mediaMetadata)
            8 -> (listener as PlayerListener).onMetadata(`object` as Metadata)
            9 -> (listener as MetricsListener).pendingError = `object` as ErrorInfo
            10 -> {
                val metrics = listener as MetricsListener
                val droppedFrames = metrics.droppedFrames
                val counters = `object` as DecoderStats
                // Counts accumulate across calls: 3 dropped frames so far plus a
                // droppedBufferCount of 2 gives 5, and playedFrames grows by the rendered buffer
                // count the same way.
                metrics.droppedFrames = droppedFrames + counters.droppedBufferCount
                metrics.playedFrames += counters.renderedOutputBufferCount
            }

            else -> {
                // Any code outside 5 to 10, including 11 from the five-argument constructor, lands
                // here and needs `object` to be a MediaLoadInfo.
                val metrics = listener as MetricsListener
                metrics.ioErrorType = (`object` as MediaLoadInfo).dataType
            }
        }
    }

    override fun onConsentFormDismissed(error: ConsentManagerError?) {
        val continuation = `object` as ConsentContinuation
        // A null error resumes the continuation with one fixed value; a non-null error is wrapped
        // and passed on, so each dismissal resumes the continuation once either way.
        if (error == null) {
            continuation.resume(com.appodeal.ads.regulator.a_2.a)
        } else {
            continuation.resume(com.appodeal.ads.regulator.c_2(error))
        }
    }

    override fun onExecutionCompleted(result: ApsResult?, value: Any?) {
        Aps.a(`object` as ApsInitializationListener, result, value as AdRegistration?)
    }

    override fun onFinished() {
        // The stored function's return value is ignored.
        val onInitialized = `object` as Function0<*>
        onInitialized.invoke()
    }

    override fun onPaidEvent(value: AdValue) {
        when (dispatchType) {
            // 26 selects the banner handler; every other code goes to the interstitial handler.
            26 -> AdmobBannerImpl.b(`object` as AdmobBannerImpl, value)
            else -> `AdmobInterstitialImpl$load$requestListener$1`.b(`object` as AdmobInterstitialImpl, value)
        }
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        val adapter = `object` as com.appodeal.ads.adapters.applovin_max.d_2
        adapter.c.set(true)
        adapter.b.set(false)
        // The flags are set first and the follow-up work is posted to the main looper, so it runs
        // later on the main thread whatever thread this callback arrives on.
        Handler(Looper.getMainLooper()).post(com.applovin.adview.a_2(adapter, 8))
    }

    override fun onUserEarnedReward(item: RewardItem) {
        UnifiedAdmobRewarded.j(`object` as UnifiedRewardedCallback, item)
    }

    override fun useCustomButtonUpdated() {
        ApsInterstitialActivity.a(`object` as ApsInterstitialActivity)
    }
}
