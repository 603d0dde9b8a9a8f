/*
 * Gathers many unrelated callback interfaces into one class that carries three captured values, c,
 * d and f, plus a kind number b; each callback casts those values to the types it needs, so the
 * constructor must put every value in the slot its callback reads. Three methods branch on b. The
 * completer method links a future's cancellation to work it starts. apply writes an event into an
 * SQLite event store (14), reads stored events back (15) or builds client metrics from
 * dropped-event counts. then forwards or chains Google Tasks. execute stores an event by running
 * apply as kind 14 through the store's o method, and only then calls the uploader.
 */
package app.dispatch

import Cb.C_2
import Cb.E

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import com.appodeal.ads.adapters.admob.R_2
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.my.target.common.models.ImageData
import com.my.target.e6_2
import com.my.target.m_2
import com.my.target.y2

import io.sentry.C1_2
import io.sentry.D1_2
import io.sentry.E1_2
import io.sentry.F1_2
import io.sentry.H1_2
import io.sentry.Z0_2
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.e1_2
import io.sentry.t1

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

/**
 * Shared callback holder: [b] selects which behaviour runs, while [c], [d] and [f]
 * carry the values captured for that behaviour.
 */
class DispatchAdapter : com.my.target.l_2.b_2, y2.b_2, Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    NativeAd.OnNativeAdLoadedListener,
    OnSuccessListener<Any?>, H1_2, S0.j_2<Any?>, W9.a_2<Any?>, A4.b_2<Any?>, z4.e_2<Any?, Any?>
{
    /**
     * Only the completer method, apply and then read this; every other override ignores it. The
     * Context-based constructor fixes it at 4 and the coroutine constructor at 10.
     */
    @JvmField
    val b: Int

    /**
     * First captured value, typed only by the cast in whichever method runs: an event store for
     * kinds 14 and 15, a completion source for kind 2, a native MREC ad for onNativeAdLoaded.
     */
    @JvmField
    val c: Any?

    @JvmField
    val f: Any?

    @JvmField
    val d: Any?

    constructor(
        mrecAd: com.appodeal.ads.adapters.admobnative.mrec.a_2?,
        applicationContext: Context?,
        callback: UnifiedMrecCallback?
    ) {
        // The slots differ from the generic constructor: the context goes into f and the callback
        // into d, because onNativeAdLoaded reads them from those slots.
        b = 4
        c = mrecAd
        f = applicationContext
        d = callback
    }

    /**
     * Forwards to the c object's a method, with d cast as e6_2 and f as a Context placed ahead of
     * the two arguments; a wrong slot order fails with ClassCastException here.
     */
    override fun a(
        t: com.my.target.t_2,
        m: m_2
    ) {
        val source = d as e6_2
        val context = f as Context
        (c as com.my.target.l_2).a(source, context, t, m)
    }

    /**
     * Generic form: first goes to c, second to d and third to f. For kind 14, execute passes the
     * store, the event and the transport context in that order.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        b = kind
        c = first
        d = second
        f = third
    }

    /**
     * Hands the weak view reference in c, the image data in d, the listener in f and the flag to
     * the static y2.a; this object keeps no state of its own.
     */
    override fun a(flag: Boolean) {
        val imageData = d as ImageData
        val listener = f as y2.b_2
        y2.a(
            c as WeakReference<View>,
            imageData,
            listener,
            flag
        )
    }

    /**
     * The context goes to c, the start value to d and the block to f, with b fixed at 10 so that
     * the completer method takes its first branch.
     */
    constructor(context: CoroutineContext?, start: C_2?, block: Function2<*, *, *>?) {
        b = 10
        c = context
        d = start
        f = block as ca.i_2?
    }

    /**
     * Both branches register a listener on the completer's future before starting work, so a
     * cancellation that arrives while the work is still running can reach it.
     */
    override fun a(completer: S0.i_2<Any?>): Any? {
        when (b) {
            10 -> {
                // The Job is looked up under this key in the stored context and may be null;
                // whatever comes back is handed to the cancel action.
                val key = Cb.z_2.c
                val context = c as CoroutineContext
                val job = context[key] as Job?
                // Cancels the job once the future is cancelled.
                val cancelAction = io.bidmachine.media3.exoplayer.video.spherical.h_2(job, 11)
                val executor = n3.k.INSTANCE
                val future = completer.c
                // With no future on the completer, no cancel listener is registered, yet the work
                // still starts.
                if (future != null) {
                    future.addListener(cancelAction, executor)
                }
                val scope = E.c(context)
                // Wraps the block from f together with the completer, then passes it to E.x with
                // the scope and the start value from d; E.x's return value is this method's
                // result.
                val launchedBlock = n3.o_2(f as Function2<Any?, Any?, Any?>, completer, null)
                return E.x(scope, null, d as C_2?, launchedBlock, 1)
            }
            else -> {
                // The listener and the work item share this flag, and the shared flag is the only
                // link between the future's cancellation and the running work.
                val cancelled = AtomicBoolean(false)
                val cancelListener = n3.n_2(cancelled, 0)
                val executor = n3.k.INSTANCE
                val future = completer.c
                if (future != null) {
                    future.addListener(cancelListener, executor)
                }
                val work = io.sentry.android.replay.util.a_2(cancelled, completer, f as Function0<*>, 2)
                (c as Y2.u_2).execute(work)
                // In this branch the result is the string held in d, not a value produced by the
                // work.
                return d as String?
            }
        }
    }

    override fun apply(input: Any?): Any? {
        // Read up front because both the size check in kind 14 and reason code 2 in the metrics
        // branch use it.
        val cacheFull = v4.c_2.CACHE_FULL
        when (b) {
            14 -> {
                // Stores one event, splitting large payloads into chunks.
                val database = input as SQLiteDatabase
                val store = c as z4.g_2
                // Database size in bytes is page_size times page_count; for example, 4096 times
                // 250 pages gives 1,024,000.
                val pageCount = store.m().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.m().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.f
                val maxSize = config.a
                val event = d as s4.i_2
                val transportName = event.a
                // At or above the configured maximum, one dropped event is recorded for this
                // transport with CACHE_FULL, and -1 is returned in place of a row id; with a
                // maximum of 1,000,000, the 1,024,000 above takes this path.
                if (dbSize >= maxSize) {
                    store.q(1L, cacheFull, transportName)
                    return -1L
                }
                val transportContext = f as s4.j_2
                // An existing transport-context row is reused; otherwise a row is inserted with
                // next_request_ms set to 0. Extras are stored only when present, Base64-encoded
                // with the default flags.
                val existingId = z4.g_2.n(database, transportContext)
                val contextId: Long
                if (existingId != null) {
                    contextId = existingId
                } else {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.a)
                    contentValues.put("priority", C4.a_2.a(transportContext.c))
                    contentValues.put("next_request_ms", 0)
                    val extras = transportContext.b
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    contextId = database.insert("transport_contexts", null, contentValues)
                }
                val payload = event.c
                val bytes = payload.b
                val length = bytes.size
                val maxBlobSize = config.e
                // Payloads no longer than config.e stay in the events row. Longer ones leave an
                // empty array there and go to event_payloads in chunks.
                val isInline = length <= maxBlobSize
                val contentValues2 = ContentValues()
                contentValues2.put("context_id", contextId)
                contentValues2.put("transport_name", transportName)
                contentValues2.put("timestamp_ms", event.d)
                contentValues2.put("uptime_ms", event.e)
                contentValues2.put("payload_encoding", payload.a.a)
                contentValues2.put("code", event.b)
                contentValues2.put("num_attempts", 0)
                contentValues2.put("inline", isInline)
                contentValues2.put("payload", if (isInline) bytes else ByteArray(0))
                contentValues2.put("product_id", event.g)
                contentValues2.put("pseudonymous_id", event.h)
                contentValues2.put("experiment_ids_clear_blob", event.i)
                contentValues2.put("experiment_ids_encrypted_blob", event.j)
                val eventId = database.insert("events", null, contentValues2)
                if (!isInline) {
                    // Chunks are numbered from 1, and kind 15 reassembles them in sequence_num
                    // order. For example, 250 bytes with a limit of 100 gives ceil(2.5) = 3
                    // chunks: bytes 0 to 99, 100 to 199 and 200 to 249.
                    val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                    for (sequenceNum in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(
                            bytes,
                            (sequenceNum - 1) * maxBlobSize,
                            Math.min(sequenceNum * maxBlobSize, bytes.size)
                        )
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", eventId)
                        chunkValues.put("sequence_num", sequenceNum)
                        chunkValues.put("bytes", chunk)
                        database.insert("event_payloads", null, chunkValues)
                    }
                }
                // Each metadata entry becomes its own row keyed by the new event id, so an event
                // with no metadata adds no rows.
                for (entry in Collections.unmodifiableMap(event.f).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", eventId)
                    metadataValues.put("name", entry.key as String?)
                    metadataValues.put("value", entry.value as String?)
                    database.insert("event_metadata", null, metadataValues)
                }
                // The new row id; execute casts it to Long.
                return eventId
            }
            15 -> {
                // Reads stored events, joining chunked payloads back together.
                val cursor = input as Cursor
                val store = c as z4.g_2
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = s4.h_2()
                    builder.f = HashMap<Any?, Any?>()
                    val transportName = cursor.getString(1)
                    // A null name throws and stops the whole read, so events collected before it
                    // stay in d and later rows are not read.
                    if (transportName == null) {
                        throw NullPointerException("Null transportName")
                    }
                    builder.a = transportName
                    builder.d = cursor.getLong(2)
                    builder.e = cursor.getLong(3)
                    if (isInline) {
                        val encodingName = cursor.getString(4)
                        val encoding: p4.b_2 =
                            if (encodingName == null) z4.g_2.h else p4.b_2(encodingName)
                        builder.c = s4.l_2(encoding, cursor.getBlob(5))
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding: p4.b_2 =
                            if (encodingName == null) z4.g_2.h else p4.b_2(encodingName)
                        // The query orders by sequence_num so that simple concatenation restores
                        // the byte order kind 14 wrote.
                        val payloadCursor = store.m().query("event_payloads", arrayOf("bytes"), "event_id = ?",
                            arrayOf(id.toString()), null, null, "sequence_num")
                        // A first pass sums the chunk sizes and a second copies them into one
                        // array; chunks of 100, 100 and 50 bytes land at offsets 0, 100 and 200.
                        // The finally block closes the chunk cursor even when reading fails.
                        val payload = try {
                            val chunks = ArrayList<ByteArray>()
                            var totalSize = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalSize += blob.size
                            }
                            val joined = ByteArray(totalSize)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, joined, offset, chunk.size)
                                offset += chunk.size
                            }
                            joined
                        } finally {
                            payloadCursor.close()
                        }
                        builder.c = s4.l_2(encoding, payload)
                    }
                    // Nullable columns are set on the builder only when present; otherwise the
                    // builder keeps its defaults.
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.g = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.h = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.i = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.j = cursor.getBlob(11)
                    }
                    val event = builder.b()
                    val transportContext = f as s4.j_2
                    // Each event is wrapped with its row id and the transport context in f and
                    // then appended to the list in d. The method returns null because the results
                    // leave only through that list.
                    val persistedEvent = z4.b_2(id, transportContext, event)
                    (d as ArrayList<Any?>).add(persistedEvent)
                }
                return null
            }
            else -> {
                // Builds the client metrics from the dropped-event counts.
                val cursor = input as Cursor
                val store = c as z4.g_2
                val eventsByName = d as HashMap<String?, MutableList<Any?>>
                while (cursor.moveToNext()) {
                    val transportName = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    var reason = v4.c_2.REASON_UNKNOWN
                    // Codes 1 to 6 map to fixed reasons and 0 stays REASON_UNKNOWN; any other code
                    // is logged and also counted as REASON_UNKNOWN.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = v4.c_2.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = cacheFull
                        } else if (reasonCode == 3) {
                            reason = v4.c_2.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = v4.c_2.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = v4.c_2.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = v4.c_2.SERVER_ERROR
                        } else {
                            c4.h_2.o(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows are grouped by transport name; a name that appears with several reasons
                    // gets one count entry per row.
                    if (!eventsByName.containsKey(transportName)) {
                        eventsByName.put(transportName, ArrayList())
                    }
                    (eventsByName.get(transportName) as MutableList<Any?>).add(v4.d_2(count, reason))
                }
                val metricsBuilder = f as w3.m_2
                for (entry in eventsByName.entries) {
                    v4.e_2.c
                    ArrayList<Any?>()
                    // Each transport name becomes one entry, with an unmodifiable count list, in
                    // the builder's d list.
                    val key = entry.key
                    val list = Collections.unmodifiableList(entry.value)
                    (metricsBuilder.d as ArrayList<Any?>).add(v4.e_2(key, list))
                }
                val time = store.c.getTime()
                val database = store.m()
                // The last-upload time is read inside a transaction. If u throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the transaction
                // back.
                database.beginTransaction()
                val timeWindow = try {
                    val result = z4.g_2.u(
                        database.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            arrayOf<String>()
                        ),
                        D9.g_2(time)
                    ) as v4.g_2?
                    database.setTransactionSuccessful()
                    result
                } finally {
                    database.endTransaction()
                }
                metricsBuilder.c = timeWindow
                val pageCount = store.m().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.m().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // The limit here comes from the static z4.a_2.f, while kind 14 compares against
                // the store's own f.
                val maxSize = z4.a_2.f.a
                // Storage metrics pair the current size, computed as in kind 14, with that limit.
                metricsBuilder.f = v4.b_2(v4.f_2(dbSize, maxSize))
                metricsBuilder.g = store.g.get() as String?
                return v4.a_2(
                    metricsBuilder.c as v4.g_2?,
                    Collections.unmodifiableList(metricsBuilder.d as ArrayList<Any?>),
                    metricsBuilder.f as v4.b_2?,
                    metricsBuilder.g as String?
                )
            }
        }
    }

    /**
     * The previous callback in d always runs first. Frame measurements follow, and the result slot
     * in f is filled last.
     */
    override fun b(transaction: F1_2) {
        val scope = c as C1_2
        val previous = d as H1_2?
        val result = f as AtomicReference<Any?>
        if (previous != null) {
            previous.b(transaction)
        }
        val frameCallback = scope.r.j
        if (frameCallback != null) {
            val integration = frameCallback.a_5 as ActivityLifecycleIntegration
            val activityRef = frameCallback.b as WeakReference<*>
            val activityName = frameCallback.c as String?
            val activity = activityRef.get() as Activity?
            if (activity != null) {
                val framesTracker = integration.s
                val transactionId = scope.a_5
                // Locking the tracker keeps removing the start snapshot and storing the
                // measurements together as one step.
                synchronized(framesTracker) {
                    if (framesTracker.x()) {
                        framesTracker.A(io.sentry.android.core.b_2(framesTracker, activity, 1), null)
                        var frameCounts: io.sentry.android.core.c_2? = null
                        // Removing the snapshot means each start snapshot is used at most once per
                        // activity.
                        val startCounts = (framesTracker.g as WeakHashMap<*, *>)
                            .remove(activity) as io.sentry.android.core.c_2?
                        if (startCounts != null) {
                            val currentCounts = framesTracker.l()
                            if (currentCounts != null) {
                                // Deltas per counter: a current snapshot of (500, 20, 2) against a
                                // start of (300, 5, 0) gives 200 total, 15 slow and 2 frozen.
                                frameCounts = io.sentry.android.core.c_2(
                                    currentCounts.a - startCounts.a,
                                    currentCounts.b - startCounts.b,
                                    currentCounts.c - startCounts.c
                                )
                            }
                        }
                        if (frameCounts != null) {
                            val total = frameCounts.a
                            // When all three deltas are zero, nothing is stored.
                            if (total != 0 || frameCounts.b != 0 || frameCounts.c != 0) {
                                val totalMeasurement = io.sentry.protocol.i_2(total, "none")
                                val slowMeasurement = io.sentry.protocol.i_2(frameCounts.b, "none")
                                val frozenMeasurement = io.sentry.protocol.i_2(frameCounts.c, "none")
                                val measurements = HashMap<String, io.sentry.protocol.i_2>()
                                measurements.put("frames_total", totalMeasurement)
                                measurements.put("frames_slow", slowMeasurement)
                                measurements.put("frames_frozen", frozenMeasurement)
                                (framesTracker.f as ConcurrentHashMap<Any?, Any?>).put(transactionId, measurements)
                            }
                        }
                    }
                }
            } else {
                val options = integration.f
                if (options != null) {
                    options.getLogger()
                        .g(e1_2.WARNING, "Unable to track activity frames as the Activity %s has been destroyed.",
                            activityName)
                }
            }
        }
        val transactionCallback = scope.q
        if (transactionCallback != null) {
            // The transaction callback's return value is placed in the shared reference so the
            // caller can read it after this method returns.
            result.set(transactionCallback.f(scope))
        }
    }

    fun c(session: E1_2?) {
        var crashedOrErrored = false
        val holder = c as w3.h_2
        if (session != null) {
            val event = d as Z0_2
            val crashed = event.c() != null
            var abnormalMechanism: String? = null
            // The status is Crashed when event.c() is non-null; crashedOrErrored is also set when
            // event.d() returns true.
            var status: D1_2? = if (crashed) D1_2.Crashed else null
            if (D1_2.Crashed == status || event.d()) {
                crashedOrErrored = true
            }
            val request = event.f
            val headers = request?.h
            val userAgent: String? =
                if (request != null && headers != null && headers.containsKey("user-agent")) {
                    headers.get("user-agent") as String?
                } else {
                    null
                }
            val hint = V3.d_2.A(f as io.sentry.v_2?)
            // An abnormal-exit hint replaces the status with Abnormal and supplies the mechanism
            // string.
            if (hint is io.sentry.hints.a_2) {
                abnormalMechanism = hint.e()
                status = D1_2.Abnormal
            }
            // session.b runs only when session.c reports a change and the session's state is not
            // Ok afterwards.
            if (session.c(status, userAgent, crashedOrErrored, abnormalMechanism) && session.i != D1_2.Ok) {
                session.b(com.facebook.appevents.i_2.r())
            }
        } else {
            (holder.b as t1).getLogger().g(e1_2.INFO, "Session is null on scope.withSession")
        }
    }

    override fun execute(): Any? {
        val uploader = c as x4.a_2
        val store = uploader.d as z4.g_2
        val transportContext = d as s4.j_2
        val event = f as s4.i_2
        val tag = "TRuntime." + "SQLiteEventStore"
        // Level 3 is Log.DEBUG, so the message is built only when that level is enabled for the
        // tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                "Storing event with priority=" + transportContext.c + ", name=" + event.a +
                    " for destination " + transportContext.a
            )
        }
        // Runs the kind 14 insert; the id, which is -1 when the store is full, is cast and then
        // discarded.
        store.o(DispatchAdapter(store, event, transportContext, 14)) as Long
        // The uploader is called after every store attempt, including one that returned -1.
        uploader.a.a(transportContext, 1, false)
        return null
    }

    override fun get(): Any? {
        val storage = c as p9.d_2
        val sql = d as String
        val selectionArgs = f as Array<String>
        val database = storage.b
        // The cursor stays open; it is recorded in storage.d and returned to the caller.
        val cursor = database.b.rawQuery(sql, selectionArgs)
        storage.d.add(cursor)
        return cursor
    }

    override fun onNativeAdLoaded(loadedNativeAd: NativeAd) {
        val mrecAd = c as com.appodeal.ads.adapters.admobnative.mrec.a_2
        val applicationContext = f as Context
        val callback = d as UnifiedMrecCallback
        try {
            mrecAd.a = loadedNativeAd
            // The layout is inflated with no parent. If the view is not a NativeAdView, the cast
            // throws and the catch below reports InternalError.
            val view = LayoutInflater.from(applicationContext).inflate(R_2.layout.apd_admob_banner, null)
            val nativeAdView = view as NativeAdView
            mrecAd.b = nativeAdView
            com.appodeal.ads.adapters.admobnative.mrec.b_2.a(nativeAdView, loadedNativeAd)
            loadedNativeAd.setOnPaidEventListener(UnifiedAdRevenueListener(callback, loadedNativeAd.responseInfo))
            callback.onAdLoaded(nativeAdView)
        } catch (e: Exception) {
            com.appodeal.ads.utils.Log.log(e)
            callback.onAdLoadFailed(LoadingError.InternalError)
        }
    }

    override fun onSuccess(value: Any?) {
        val activatedTask = d as Task<*>
        val subscriber = f as z5.b_2?
        val handler = c as w3.m_2
        // The success value is ignored; the state comes from the activated task in d, and a null
        // result publishes nothing.
        try {
            val container = activatedTask.result as h6.e_2?
            if (container != null) {
                val rolloutsState = (handler.d as w3.e_2).v(container)
                (handler.f as Executor).execute(i6.a_2(subscriber, rolloutsState, 1))
            }
        } catch (e: g6.d_2) {
            // Only g6.d_2 is caught and logged here.
            Log.w(
                "FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                e
            )
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (b) {
            // The try methods leave a completion source that is already completed unchanged. A
            // task with neither a result nor an exception cancels the token only when the flag was
            // already set: of two such tasks sharing the flag, the first sets it and the second
            // cancels.
            2 -> {
                val successful = task.isSuccessful
                val completionSource = c as TaskCompletionSource<Any?>
                if (successful) {
                    completionSource.trySetResult(task.result)
                } else if (task.exception != null) {
                    completionSource.trySetException(task.exception!!)
                } else if ((d as AtomicBoolean).getAndSet(true)) {
                    (f as CancellationTokenSource).cancel()
                }
                // The returned task always succeeds with null, whichever way the source was
                // completed.
                return Tasks.forResult<Any?>(null)
            }
            5 -> {
                val remoteConfig = c as g6.b_2
                val fetchedTask = d as Task<*>
                // A failed or empty fetch yields false. So does a fetch whose c equals the
                // activated container's c, since nothing new would be applied.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as h6.e_2
                    val activatedTask = f as Task<*>
                    if (activatedTask.isSuccessful) {
                        val activated = activatedTask.result as h6.e_2?
                        if (activated != null && fetched.c.equals(activated.c)) {
                            return Tasks.forResult(false)
                        }
                    }
                    // The fetched container is handed to remoteConfig.e.d, and the continuation
                    // runs on remoteConfig.c.
                    val putTask = remoteConfig.e.d(fetched)
                    return putTask.continueWith(remoteConfig.c, g6.a_2(remoteConfig))
                }
                return Tasks.forResult(false)
            }
            else -> {
                val realtimeHandler = c as h6.k
                val tokenTask = d as Task<*>
                // The token is checked before the installation ID; each failure yields a failed
                // task carrying its own message and the cause.
                if (!tokenTask.isSuccessful) {
                    return Tasks.forException<Any?>(g6.c_2(
                        "Firebase Installations failed to get installation auth token for config update listener connection.",
                        tokenTask.exception
                    ))
                }
                val idTask = f as Task<*>
                if (!idTask.isSuccessful) {
                    return Tasks.forException<Any?>(g6.c_2(
                        "Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.exception
                    ))
                }
                val connection = try {
                    var url: URL?
                    try {
                        // A malformed URL is logged and the URL is left null.
                        url = URL(realtimeHandler.c(realtimeHandler.l))
                    } catch (e: MalformedURLException) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed")
                        url = null
                    }
                    val openedConnection = url!!.openConnection() as HttpURLConnection
                    val token = (tokenTask.result as Z5.a_2).a
                    // The handler prepares the connection with the installation ID and the token
                    // before it is returned.
                    realtimeHandler.i(openedConnection, idTask.result as String?, token)
                    openedConnection
                } catch (e: IOException) {
                    // An IOException from opening or preparing the connection becomes a failed
                    // task.
                    return Tasks.forException<Any?>(g6.c_2("Failed to open HTTP stream connection", e))
                }
                return Tasks.forResult(connection)
            }
        }
    }
}
