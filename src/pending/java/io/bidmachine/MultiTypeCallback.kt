/*
 * Packs many small callbacks into one class: the type number picks which body runs, and first and
 * second carry the captured arguments, cast to whatever that body expects. Each interface method
 * reads only the fields it needs, so a wrong pairing of type and values surfaces as a
 * ClassCastException when the method is called. The bodies forward analytics events and track-info
 * creation to static player helpers, fill trace baggage, bind a hub to a scope, wrap component
 * creation in a trace section, delete uploaded events and resolve lazy values.
 */
package io.bidmachine

import android.database.Cursor
import android.os.Trace

import com.explorestack.protobuf.MessageOrBuilder

import app.alsara.TraceBaggage
import app.render.DirectExecutor
import app.render.FlagSetter
import components.ComponentCreator
import components.ComponentSpec
import database.SqlDatabase
import di.DependencyContainer
import events.EventObserver
import events.ObservedEvent
import futures.FutureResolver
import futures.ResultCompleter
import guard.GuardedBlock
import io.bidmachine.ads.networks.gam.GAMLoader
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam_dynamic.GAMDynamicAdapter
import io.bidmachine.displays.DisplayAdHandler
import io.bidmachine.media3.common.AudioAttributes
import io.bidmachine.media3.common.FlagSet
import io.bidmachine.media3.common.Metadata
import io.bidmachine.media3.common.PlaybackParameters
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackGroup
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.Tracks
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector
import io.bidmachine.utils.BMError
import io.bidmachine.utils.lazy.LazyValue
import persistence.EventStore
import propagation.DatabaseSession
import queries.CursorFunction
import suppliers.ResultSupplier
import uploader.EventUploader
import values.ValueSource

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function0

/**
 * Shared callback holder: [type] selects which body runs, [first] and [second] hold the captured values.
 */
class MultiTypeCallback(val type: Int, val first: Any?, val second: Any?) :
    LazyValue, ListenerSet.Event, ListenerSet.IterationFinishedEvent,
    DefaultTrackSelector.TrackInfo.Factory, io.sentry.Y_2,
    io.sentry.G0_2, io.sentry.E0_2, FutureResolver, ValueSource,
    ComponentCreator, EventObserver, ResultSupplier, GuardedBlock {

    /**
     * Puts id into type and swaps the order, so the string becomes first and the listener or
     * executor becomes second.
     */
    constructor(listenerOrExecutor: Any?, eventTimeOrUser: String, id: Int) : this(id, eventTimeOrUser, listenerOrExecutor)

    /**
     * Fixes type to 23 with the executor as first and the block as second, which is the layout
     * onSessionStart reads.
     */
    constructor(executor: Executor, block: Function0<*>) : this(23, executor, block)

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun invoke(p0: Any?) {
        // Each case pairs the EventTime in first with a payload in second and passes both, with
        // the listener given here, to one collector helper. Any type not listed, including 7,
        // falls through to i0 with a List payload.
        when (type) {
            4 -> DefaultAnalyticsCollector.k(first as AnalyticsListener.EventTime, second as Player.Commands, p0 as AnalyticsListener)
            5 -> DefaultAnalyticsCollector.A(first as AnalyticsListener.EventTime, second as CueGroup, p0 as AnalyticsListener)
            6 -> DefaultAnalyticsCollector.v(first as AnalyticsListener.EventTime, second as VideoSize, p0 as AnalyticsListener)
            8 -> DefaultAnalyticsCollector.q0(first as AnalyticsListener.EventTime, second as PlaybackParameters, p0 as AnalyticsListener)
            9 -> DefaultAnalyticsCollector.Y(first as AnalyticsListener.EventTime, second as Tracks, p0 as AnalyticsListener)
            10 -> DefaultAnalyticsCollector.n(first as AnalyticsListener.EventTime, second as io.bidmachine.media3.common.DeviceInfo, p0 as AnalyticsListener)
            11 -> DefaultAnalyticsCollector.c(first as AnalyticsListener.EventTime, second as Metadata, p0 as AnalyticsListener)
            12 -> DefaultAnalyticsCollector.f(first as AnalyticsListener.EventTime, second as TrackSelectionParameters, p0 as AnalyticsListener)
            13 -> DefaultAnalyticsCollector.c0(first as AnalyticsListener.EventTime, second as AudioAttributes, p0 as AnalyticsListener)
            else -> DefaultAnalyticsCollector.i0(first as AnalyticsListener.EventTime, second as List<*>, p0 as AnalyticsListener)
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun invoke(p0: Any?, flags: FlagSet) {
        // Ignores type: first must be the collector and second the player, and the listener and
        // flag set are passed on unchanged.
        DefaultAnalyticsCollector.Z(first as DefaultAnalyticsCollector, second as Player, p0 as AnalyticsListener, flags)
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun onSessionStart(session: ResultCompleter): Any {
        // The FlagSetter registered as the cancellation listener and the task submitted below hold
        // this same flag. If the session has no cancellation, no listener is added.
        val cancelled = AtomicBoolean(false)
        FlagSetter(cancelled, 1).apply {
            session.cancellation?.addListener(this, DirectExecutor.INSTANCE)
        }

        (first as Executor).execute(
            io.sentry.android.replay.util.a_2(cancelled, session, second as Function0<*>)
        )

        // Returns Unit straight away, while the block itself runs later on the executor.
        return Unit
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun b(session: DatabaseSession) {
        val options = first as io.sentry.t1
        // Baggage is created and attached only when the session has none, so later calls reuse the
        // same instance.
        val baggage = session.baggage as TraceBaggage? ?: TraceBaggage(options.logger).also {
            session.baggage = it
        }

        // Values are written only while the baggage is mutable. Clearing mutable at the end makes
        // any repeat call on the same session leave it unchanged.
        if (baggage.mutable) {
            val scope = second as io.sentry.F0_2
            val traceContext = scope.q
            val replayId = scope.r
            val user = scope.b

            baggage.setValue("sentry-trace_id", traceContext.traceId.toString())
            baggage.setValue("sentry-public_key", options.retrieveParsedDsn().b)
            baggage.setValue("sentry-release", options.release)
            baggage.setValue("sentry-environment", options.environment)

            // The replay id is written only when it differs from io.sentry.protocol.t_2.c.
            if (io.sentry.protocol.t_2.c != replayId) {
                baggage.setValue("sentry-replay_id", replayId.toString())
            }

            // A null user writes a null segment. Transaction, sample rate and sampled are set to
            // null in every case.
            baggage.setValue("sentry-user_segment", if (user != null) TraceBaggage.userSegmentOf(user) else null)
            baggage.setValue("sentry-transaction", null)
            baggage.setValue("sentry-sample_rate", null)
            baggage.setValue("sentry-sampled", null)

            baggage.mutable = false
        }
    }

    /**
     * Notifies first and then second. If first throws, second is never notified.
     */
    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun notifyBoth(event: ObservedEvent) {
        (first as EventObserver).notifyBoth(event)
        (second as EventObserver).notifyBoth(event)
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun create(trackGroupIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): List<*> {
        // The field layout swaps between cases. Type 15 reads first as a String and second as
        // Parameters. Every other type reads first as Parameters and second as an int array.
        return when (type) {
            15 -> DefaultTrackSelector.e(second as DefaultTrackSelector.Parameters, first as String, trackGroupIndex, trackGroup, formatSupport)
            else -> DefaultTrackSelector.f(first as DefaultTrackSelector.Parameters, second as IntArray, trackGroupIndex, trackGroup, formatSupport)
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun runTraced(block: DependencyContainer): Any? {
        val section = first as String
        val spec = second as ComponentSpec

        // Ending the section in finally keeps begin and end balanced even when the creator throws.
        // Android requires a section to end on the thread that began it.
        try {
            Trace.beginSection(section)
            return spec.creator.runTraced(block)
        } finally {
            Trace.endSection()
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun execute(): Any? {
        val eventsDataSource = (first as EventUploader).eventStore as EventStore
        val ids = second as Iterable<*>

        // An empty id collection skips the statement entirely, so no DELETE with an empty IN list
        // is compiled. For ids 3 and 7, both rows go in a single statement.
        if (ids.iterator().hasNext()) {
            eventsDataSource.getDatabase().compileStatement("DELETE FROM events WHERE _id in ${EventStore.toInClause(ids)}")
                .execute()
        }

        return null
    }

    @Suppress("NOTHING_TO_INLINE")
    override fun f(transaction: io.sentry.F0_2) {
        // Type 18 copies two fields of the argument into the captured references. Any other type
        // tries to bind the hub.
        when (type) {
            18 -> {
                (first as AtomicReference<Any?>).set(transaction.b)
                (second as AtomicReference<Any?>).set(transaction.r)
            }

            else -> {
                val gestureTargetListener = first as io.sentry.android.core.internal.gestures.f_2
                val hub = second as io.sentry.O_2

                // Holding the lock on m makes the null check and the bind one step, so two callers
                // cannot both bind. If a value is already present, only a debug message naming the
                // hub is logged.
                synchronized(transaction.m) {
                    if (transaction.a == null) {
                        transaction.c(hub)
                    } else {
                        gestureTargetListener.d.logger.g(
                            io.sentry.e1_2.DEBUG,
                            "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                            hub.name
                        )
                    }
                }
            }
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun g(): Any? {
        val meta = second as io.sentry.e0_2
        // Tries X, then W, then Y on the same reader. Each fallback runs only if the previous call
        // threw, and an exception from Y propagates to the caller.
        return try {
            (meta.c as io.sentry.vendor.gson.stream.a_2).X()
        } catch (e: Exception) {
            try {
                (meta.c as io.sentry.vendor.gson.stream.a_2).W()
            } catch (e2: Exception) {
                (meta.c as io.sentry.vendor.gson.stream.a_2).Y()
            }
        }
    }

    @Suppress("NOTHING_TO_INLINE", "CAST_NEVER_SUCCEEDS")
    override fun get(): Any? {
        // Types 0 to 3 pass the two captured values to a resolver, and type 2 reverses their
        // order. Any other type runs the cursor function on the database and casts its result to
        // Cursor.
        return when (type) {
            0 -> ProtoMessages.describe(first as String, second as MessageOrBuilder)
            1 -> GAMLoader.resolveAd(first as NetworkAdUnit, second as InternalGAMAd)
            2 -> GAMDynamicAdapter.resolve(second as GAMDynamicAdapter, first as String)
            3 -> DisplayAdHandler.handleError(first as DisplayAdHandler, second as BMError)
            else -> {
                val db = first as SqlDatabase
                val func = second as CursorFunction
                func.invoke(db) as Cursor
            }
        }
    }

}
