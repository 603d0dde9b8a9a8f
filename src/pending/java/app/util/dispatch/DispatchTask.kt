/*
 * Packs an owner, an int and a data object into a Runnable that is built now and run later. Its
 * kind picks one of twelve listener or registry calls inside run. Each branch casts owner and data
 * to the types that kind needs, so a wrong pairing throws ClassCastException only when run
 * executes, not at construction. Kinds 0 to 10 have their own branches, and every other value is
 * treated as a scroll-percentage notification.
 */
package app.util.dispatch

import activity.ActivityRegistry
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Pair
import app.media.HandlerHolder
import callbacks.StreamCallback
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.facebook.internal.s_2
import com.monetization.ads.exo.drm.f_2
import events.SourceEntry
import events.SourceListener
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.M_2
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.source.MediaSource.MediaPeriodId
import io.sentry.c1_2
import playback.PlaybackListener
import scroll.ScrollListener
import source.MediaSource
import stream.StreamHolder
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Deferred callback whose action is selected by [kind]; [owner], [arg] and [data]
 * are interpreted according to that kind.
 */
class DispatchTask : Runnable {
    @JvmField
    val kind: Int

    @JvmField
    val owner: Any?

    @JvmField
    val arg: Int

    @JvmField
    val data: Any?

    constructor(owner: Any?, arg: Int, data: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.arg = arg
        this.data = data
    }

    /**
     * Sets the same four fields as the other constructor but takes data before arg, so the order
     * of the middle arguments picks the overload.
     */
    constructor(owner: Any?, data: Any?, arg: Int, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.data = data
        this.arg = arg
    }

    override fun run() {
        when(kind) {
            // Walks every holder in the set and skips released ones. An arg of -1 means no event
            // flag is marked before the event is delivered.
            0 -> {
                val copy = owner as CopyOnWriteArraySet<ListenerHolder<Any?>>
                for (holder in copy) {
                    if (!holder.released) {
                        if (arg != -1) {
                            holder.flags.markEvent(arg)
                        }
                        // Set on each delivered holder whether or not an event flag was marked.
                        holder.flushed = true
                        (data as ListenerEvent<Any?>).invoke(holder.listener)
                    }
                }
            }
            // The pair in data supplies the first two arguments of onStateChanged, and arg is
            // passed as the third.
            1 -> {
                with(owner as c1_2) {
                    val listener = d as HandlerHolder
                    val entry = listener.listener as PlaybackListener
                    val source = data as Pair<Int, MediaSource>
                    entry.onStateChanged(source.first, source.second, arg)
                }
            }
            // The entry's key and source go to the listener together with arg.
            2 -> {
                val entry = owner as SourceEntry
                val listener = data as SourceListener
                listener.onSourceEvent(entry.key, entry.source, arg)
            }
            // data may be null, and it is passed through as a nullable Serializable.
            3 -> {
                val holder = owner as StreamHolder
                val callback = holder.callback as StreamCallback
                callback.onStreamEvent(arg, data as Serializable?)
            }
            // Kinds 4, 5, 8, 9 and 10 pass owner, data and arg unchanged to a static helper on the
            // owner's type.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                MaxAdPlacer.b(this.owner as MaxAdPlacer, arg, data as Collection<MaxAd>)
            }
            5 -> {
                val l = data as f_2
                f_2.a_2.b(this.owner as f_2.a_2, l, arg)
            }
            6 -> {
                with(owner as ActivityRegistry) {
                    val result = (data as s_2).c as Serializable?
                    val key = keys[arg]
                    // arg is a request code looked up in keys. An unknown code does nothing.
                    if (key != null) {
                        val it = callbacks[key]?.callback
                        // With no callback registered, the result is stored in pendingResults
                        // instead of being delivered, and the key is dropped from pendingLaunches.
                        if (it == null) {
                            pendingLaunches.remove(key)
                            pendingResults[key] = result
                        } else if (launchedKeys.remove(key)) {
                            it.onActivityResult(result)
                        }
                    }
                }
            }
            7 -> {
                with(owner as ActivityRegistry) {
                    val exception = this@DispatchTask.data as IntentSender.SendIntentException
                    // Wraps the send failure in an intent that carries the intent-sender request
                    // action and the exception as an extra.
                    val fillInIntent =
                        Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                            .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                    // Reports the launch for request code arg as failed with result code 0.
                    onLaunchFailed(arg, 0, fillInIntent)
                }
            }
            8 -> {
                @Suppress("UNCHECKED_CAST") ListenerSet.a(
                    owner as CopyOnWriteArraySet<ListenerSet.ListenerHolder<Any?>>,
                    arg,
                    data as ListenerSet.Event<Any?>
                )
            }
            9 -> {
                M_2.g(
                    owner as M_2,
                    data as Pair<Int, MediaPeriodId>,
                    arg
                )
            }
            10 -> {
                @Suppress("UNCHECKED_CAST") DrmSessionEventListener.EventDispatcher.f(
                    owner as DrmSessionEventListener.EventDispatcher,
                    data as DrmSessionEventListener,
                    arg
                )
            }
            else -> {
                (owner as ScrollListener).onGreatestScrollPercentageIncreased(
                    arg,
                    data as Bundle?
                )
            }
        }
    }
}
