/*
 * Runs one deferred action chosen by kind. It casts the five untyped slots owner, arg, context,
 * secondArg and listener to the types that branch needs, so a slot of the wrong type fails with
 * ClassCastException when run() executes, not at construction. Most branches only forward the cast
 * values to a static helper, while kinds 7, 8, 0 and the default branch do their work inline. Only
 * kind 0 affects state outside one run: under AudioTrackSink's lock it lowers the shared
 * pending-release counter and may shut down the shared executor.
 */
package stream

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.os.Trace
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.B_2
import callback.DispatchTask
import callback.ReleaseListener
import com.applovin.adview.AppLovinAdView
import com.applovin.impl.Z2_2
import com.applovin.impl.he
import com.applovin.impl.ka_2
import com.applovin.impl.la_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.x4_2
import com.applovin.sdk.AppLovinAdSize
import com.facebook.appevents.m_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.vungle.ads.T0_2
import io.bidmachine.unified.UnifiedBannerAdCallback
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import io.sentry.protocol.ViewHierarchy
import io.sentry.protocol.ViewHierarchyNode
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import sync.ReleaseBarrier
import task.ResultCompleter
import work.FailureState
import work.OperationTracker

// Runs one of several deferred actions, selected by [kind], on the stored arguments.
class DeferredActionTask(
    val owner: Any?,
    val arg: Any?,
    val context: Any?,
    val secondArg: Any?,
    val listener: Any?,
    val kind: Int
) : Runnable {

    /**
     * Builds a kind 4 task with the handler in the context slot and the request in secondArg,
     * which is the order the kind 4 branch reads them back.
     */
    constructor(
        client: PersonalizeApiClient,
        arg: String,
        request: PersonalizeRequest,
        handler: Handler,
        listener: PersonalizeApiClient.OnCompleteListener
    ) : this(client, arg, handler, request, listener, 4)

    override fun run() {
        // Each value of kind picks one branch; any value without its own case, including
        // negatives, falls to the final AppLovinAdView branch.
        when (kind) {
            6 -> {
                val adCallback = arg as UnifiedBannerAdCallback
                val adContext = context as Context
                val request = secondArg as io.bidmachine.ads.networks.vungle.k
                val adListener = listener as T0_2
                io.bidmachine.ads.networks.vungle.e_2.b(
                    owner as io.bidmachine.ads.networks.vungle.e_2,
                    adCallback,
                    adContext,
                    request,
                    adListener
                )
            }
            7 -> {
                val atomicRef = owner as AtomicReference<ViewHierarchy>
                val rootView = arg as View
                val notifiableList = context as MutableList<View>
                val latch = secondArg as CountDownLatch
                // The hierarchy is stored in atomicRef before the latch is counted down, so a
                // thread waiting on the latch reads the finished value; if building fails the
                // error is logged and the latch is left untouched.
                try {
                    val views = ArrayList<ViewHierarchyNode>(1)
                    val viewHierarchy = ViewHierarchy("android_view_system", views)
                    val rootNode = ViewHierarchyEventProcessor.e(rootView)
                    views.add(rootNode)
                    ViewHierarchyEventProcessor.d(rootView, rootNode, notifiableList)
                    atomicRef.set(viewHierarchy)
                    latch.countDown()
                } catch (exception: Throwable) {
                    val logger = listener as ILogger
                    logger.log(SentryLevel.ERROR, "Failed to process view hierarchy.", exception)
                }
            }
            8 -> {
                val name = arg as String
                val fn = context as Function0<Unit>
                val operationState = secondArg as B_2
                val taskCallback = listener as ResultCompleter
                val service = owner as OperationTracker
                service.javaClass
                // The trace flag is read once, so beginSection and endSection stay paired for this
                // run.
                val traceEnabled = m_2.i0()
                try {
                    if (traceEnabled) {
                        Trace.beginSection(m_2.p0(name))
                    }
                    // A failure in fn is recorded as a FailureState and passed to
                    // taskCallback.fail rather than rethrown, so run() returns normally either way
                    // and the trace section still ends in the finally block.
                    try {
                        fn.invoke()
                        operationState.e(OperationTracker.SUCCESS)
                        taskCallback.complete(OperationTracker.SUCCESS)
                    } catch (exception: Throwable) {
                        operationState.e(FailureState(exception))
                        taskCallback.fail(exception)
                    }
                } finally {
                    if (traceEnabled) {
                        Trace.endSection()
                    }
                }
            }
            0 -> {
                val track = owner as AudioTrack
                val releaseListener = arg as ReleaseListener?
                val handler = context as Handler
                val config = secondArg as TrackSettings
                val barrier = listener as ReleaseBarrier
                // The finally block runs even if flush or release throws, so in every case the
                // listener is notified, the barrier is opened and the pending count is lowered.
                try {
                    track.flush()
                    track.release()
                } finally {
                    if (releaseListener != null) {
                        // Posting is skipped when the handler's looper thread is no longer alive.
                        if (handler.looper.thread.isAlive) {
                            handler.post(DispatchTask(16, releaseListener, config))
                        }
                    }
                    barrier.open()
                    // The counter and executor are shared by all pending releases, and the release
                    // that brings the count to zero shuts the executor down and clears it; with
                    // two releases pending, the first leaves the count at 1 and only the second
                    // stops the executor.
                    synchronized(AudioTrackSink.releaseLock) {
                        AudioTrackSink.pendingReleaseCount--
                        if (AudioTrackSink.pendingReleaseCount == 0) {
                            AudioTrackSink.releaseExecutor.shutdown()
                            AudioTrackSink.releaseExecutor = null
                        }
                    }
                }
            }
            2 -> {
                val service = owner as MediationServiceImpl
                val prepared = arg as he
                val adapterInfo = context as com.applovin.impl.mediation.g_2
                val activity = secondArg as Activity
                val adListener = listener as com.applovin.impl.mediation.ads.a_2.a_3
                MediationServiceImpl.h(
                    service,
                    prepared,
                    adapterInfo,
                    activity,
                    adListener
                )
            }
            3 -> {
                val adView = arg as View
                val container = context as FrameLayout
                val observer = secondArg as ViewTreeObserver
                val adListener = listener as Z2_2
                val controller = owner as x4_2
                x4_2.i(controller, adView, container, observer, adListener)
            }
            1 -> {
                val jsonObj = listener as JSONObject
                la_2.a(owner as la_2, arg as String, context as ka_2, secondArg, jsonObj)
            }
            // Reads the slots in the order set by the secondary constructor.
            4 -> {
                val handler = context as Handler
                val completeListener = listener as PersonalizeApiClient.OnCompleteListener
                PersonalizeApiClient.b(
                    owner as PersonalizeApiClient,
                    arg as String,
                    secondArg as PersonalizeRequest,
                    handler,
                    completeListener
                )
            }
            // All four remaining slots must hold strings.
            5 -> {
                val arg3 = arg as String
                val arg4 = context as String
                val arg5 = secondArg as String
                val arg6 = listener as String
                com.vungle.ads.r_2.a(owner as com.vungle.ads.internal.protos.g_2, arg3, arg4, arg5, arg6)
            }
            else -> {
                val service = owner as org.bidon.applovin.impl.e_2
                val size = arg as AppLovinAdSize
                val zoneId = context as String
                val bid = secondArg as org.bidon.applovin.c_2
                val sdkListener = listener as org.bidon.applovin.impl.d_2
                // Builds a new banner view from service.a, the size, the zone id and the
                // application context taken from bid.a.
                val newAdView = AppLovinAdView(
                    service.a,
                    size,
                    zoneId,
                    bid.a.applicationContext
                )
                // The same service.g.value object receives both click and display events.
                newAdView.setAdClickListener(service.g.value as org.bidon.applovin.impl.c_2)
                newAdView.setAdDisplayListener(service.g.value as org.bidon.applovin.impl.c_2)
                // The view is stored on service.d before the load listener is set and loading
                // starts.
                service.d = newAdView
                newAdView.setAdLoadListener(sdkListener)
                newAdView.loadNextAd()
            }
        }
    }
}
