/*
 * Adapts one captured object, c, to many unrelated callback and factory interfaces, with the int b
 * choosing the behaviour wherever one interface method serves several callers (apply, f, invoke).
 * Most methods cast c to the type they expect and hand it, with their arguments, to a static
 * helper, so a wrong pairing of c and b fails with a ClassCastException at the first call. send
 * does its own work: it posts a gzip-compressed JSON body over HTTP and turns the outcome into an
 * UploadResponse. execute reads dropped-event counts inside one database transaction, and
 * timeUsToTargetTime converts a time into a clamped sample index.
 */
package io.bidmachine.media3.exoplayer

import android.database.sqlite.SQLiteDatabase
import android.location.LocationManager
import android.util.Log
import android.view.Display

import audio.StreamMetadata
import audio.TimeConverter
import builders.MetricsBuilder
import callbacks.CursorCallback
import encoder.PayloadEncoder
import encoding.EncodingFailure
import functions.ValueFunction
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.bidmachine.media3.common.AudioAttributes
import io.bidmachine.media3.common.DeviceInfo
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.Metadata
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.TrackSelectionParameters
import io.bidmachine.media3.common.VideoSize
import io.bidmachine.media3.common.text.CueGroup
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.datasource.cache.CacheWriter
import io.bidmachine.media3.decoder.DecoderOutputBuffer
import io.bidmachine.media3.exoplayer.analytics.PlayerId
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecInfo
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil
import io.bidmachine.media3.exoplayer.offline.DownloadManager
import io.bidmachine.media3.exoplayer.offline.ProgressiveDownloader
import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaSource
import io.bidmachine.media3.exoplayer.trackselection.ExoTrackSelection
import io.bidmachine.media3.exoplayer.trackselection.RandomTrackSelection
import io.bidmachine.media3.exoplayer.trackselection.TrackSelectionUtil
import io.bidmachine.media3.exoplayer.video.VideoFrameReleaseHelper
import io.bidmachine.media3.extractor.ExtractorsFactory
import io.bidmachine.media3.extractor.mp4.FragmentedMp4Extractor
import io.bidmachine.media3.extractor.mp4.Track
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.utils.lazy.LazyValue
import io.sentry.E0_2
import io.sentry.F0_2
import io.sentry.G0_2
import io.sentry.G1_2
import io.sentry.I1_2
import json.JsonEncoderConfig
import json.JsonValueWriter
import logging.LogHelper
import logs.UploadResult
import metrics.MetricsSnapshot
import response.UploadResponse
import retry.RetryFunction
import sessions.SessionEncoding
import sessions.SessionRecord
import storage.LocalEventStore
import sync.GuardedWork
import tracing.PropagationState
import transport.UploadBackend
import transport.UploadRequest
import util.NumberUtils

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.text.StringsKt

// b selects which of the merged callbacks this instance performs; c is the captured target.
class p_2(
    @JvmField val c: Any,
    @JvmField val b: Int,
) : ListenerSet.Event<Any?>,
    Consumer<Any?>,
    io.bidmachine.media3.exoplayer.mediacodec.s_2<Any?>,
    RequirementsWatcher.Listener,
    CacheWriter.ProgressListener,
    ProgressiveMediaExtractor.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    ValueFunction,
    DecoderOutputBuffer.Owner<DecoderOutputBuffer>,
    LazyValue<Any?>,
    G0_2,
    io.sentry.util.b_2<Any?>,
    E0_2,
    TimeConverter,
    RetryFunction,
    FunctionWithThrowable<Any?, Any?>,
    GuardedWork {

    @Throws(IOException::class)
    override fun send(input: Any?): UploadResponse {
        // Both casts run before any network work, so a wrong input or a wrong c fails without
        // opening a connection.
        val request = input as UploadRequest
        val backend = c as UploadBackend
        val url = request.url
        val tag = "TRuntime." + "CctTransportBackend"
        // Level 4 is Log.INFO, and the check skips the String.format call when that level is off.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the check below and are returned
        // to the caller with their Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // This header matches the GZIPOutputStream that wraps the request body below.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request carries one.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Requesting the output stream is what opens the connection, so connect failures are
            // caught here. The use blocks close the gzip stream first, which writes its trailer,
            // then the connection stream, and both finish before the response is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val dataEncoder = backend.dataEncoder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    // The encoder config must be a JsonEncoderConfig, and its encoders and
                    // null-handling flag configure the writer.
                    val config = dataEncoder.config as JsonEncoderConfig
                    val jsonWriter = JsonValueWriter(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNullValues,
                    )
                    jsonWriter.encode(body)
                    // Finishing and flushing inside this block matters: the BufferedWriter around
                    // the gzip stream is never closed itself, so text still in its buffer when the
                    // gzip stream closes would not be sent.
                    jsonWriter.finish()
                    jsonWriter.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return UploadResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return UploadResponse(500, null, 0L)
        } catch (e: EncodingFailure) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return UploadResponse(400, null, 0L)
        } catch (e: IOException) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return UploadResponse(400, null, 0L)
        }
        // Reading responseCode blocks until the status line arrives.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        // Both header values may be null, and they are only logged.
        LogHelper.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        LogHelper.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // A non-redirect code other than 200, such as 204 or 503, returns at once with no URL and
        // zero wait, and the body is not read.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return UploadResponse(responseCode, null, 0L)
            }
            // For 200, the body is gunzipped only when the response's Content-Encoding is exactly
            // "gzip", and otherwise read as it is.
            return connection.inputStream.use { inputStream ->
                val stream: InputStream =
                    if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                        GZIPInputStream(inputStream)
                    } else {
                        inputStream
                    }
                stream.use {
                    // The parsed result's nextRequestWaitMillis becomes the response's wait time.
                    val waitMillis = UploadResult.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                    UploadResponse(responseCode, null, waitMillis)
                }
            }
        }
        // For a redirect, the Location header is turned into a URL and returned with zero wait.
        val location = connection.getHeaderField("Location")
        return UploadResponse(responseCode, URL(location), 0L)
    }

    /**
     * Here c must be the Exception and the argument the dispatcher, and both go to e_2.a.
     */
    override fun accept(dispatcher: Any?) {
        io.bidmachine.media3.exoplayer.drm.e_2.a(
            c as Exception,
            dispatcher as DrmSessionEventListener.EventDispatcher,
        )
    }

    /**
     * b 14 hands the track to the extractor's modifyTrack, b 25 encodes a session record, and
     * every other value of b calls u_2.a with c and the LocationManager.
     */
    override fun apply(input: Any?): Any? {
        return when (b) {
            14 -> {
                (c as FragmentedMp4Extractor).modifyTrack(input as Track)
            }

            25 -> {
                val event = input as SessionRecord
                // The log line always names SESSION_START, whatever the record holds.
                val eventString: String = SessionEncoding.encoder.encode(event)
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                // The encoded string is returned as its UTF-8 bytes.
                eventString.toByteArray(Charsets.UTF_8)
            }

            else -> {
                io.appmetrica.analytics.location.impl.u_2.a(
                    c as io.appmetrica.analytics.location.impl.u_2,
                    input as LocationManager,
                )
            }
        }
    }

    /**
     * The state argument is ignored, and a new PropagationState is made instead. It is stored in
     * scope.q before the observers are told, so each observer sees the scope already holding it.
     */
    override fun b(state: PropagationState?) {
        val propagation = PropagationState(24)
        val scope = c as F0_2
        scope.q = propagation
        val spanContext = G1_2(
            propagation.traceId as io.sentry.protocol.t_2,
            propagation.spanId as I1_2,
            "default",
            null,
            null,
        )
        // The span context is marked "auto" before it is handed to each observer together with the
        // scope.
        spanContext.k = "auto"
        for (observer in scope.j.scopeObservers) {
            observer.a(spanContext, scope)
        }
    }

    /**
     * Returns the serializer reached through c's b field.
     */
    override fun c(): Any? {
        return (c as io.sentry.cache.b_2).b.serializer
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(c as RandomTrackSelection.Factory, definition)
    }

    override fun createProgressiveMediaExtractor(id: PlayerId): ProgressiveMediaExtractor {
        return ProgressiveMediaSource.Factory.a(c as ExtractorsFactory, id)
    }

    /**
     * Builds a MetricsSnapshot from every row of log_event_dropped. The builder starts with no
     * time window, an empty log-source list, no global metrics and an empty namespace, and
     * CursorCallback fills it in through the shared map.
     */
    override fun execute(): Any? {
        val store = c as LocalEventStore
        @Suppress("UNUSED_VARIABLE")
        val defaultValue = MetricsSnapshot.DEFAULT_VALUE
        val builder = MetricsBuilder(20, false)
        builder.timeWindow = null
        builder.logSources = ArrayList()
        builder.globalMetrics = null
        builder.appNamespace = ""
        val map = HashMap<Any?, Any?>()
        val database: SQLiteDatabase = store.getDatabase()
        // If the callback throws, setTransactionSuccessful is skipped, the finally still ends the
        // transaction, which rolls it back, and the exception propagates.
        database.beginTransaction()
        val metrics: MetricsSnapshot
        try {
            metrics = LocalEventStore.tryWithCursor(
                database.rawQuery(
                    "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                    arrayOf<String>(),
                ),
                CursorCallback(store, map, builder, 16),
            ) as MetricsSnapshot
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return metrics
    }

    /**
     * b 17 to 20 pick a case, and every other value of b takes the last branch.
     */
    override fun f(scope: F0_2) {
        when (b) {
            17 -> {
                val handler = c as io.sentry.android.core.H_2
                // The start time is recorded only while handler.b is still 0, so it is set once. A
                // session time of exactly 0 would leave b at 0, and the next call would try again.
                if (handler.b.get() == 0L) {
                    val session = scope.k
                    if (session != null) {
                        if ((session.b?.clone() as Date?) != null) {
                            handler.b.set((session.b?.clone() as Date?)!!.time)
                            handler.c.set(true)
                        }
                    }
                }
            }

            18 -> {
                val flag = c as AtomicBoolean
                val session = scope.k
                if (session != null) {
                    // The flag is set once the scope has a session with a start date, and it is
                    // never cleared here.
                    if ((session.b?.clone() as Date?) != null) {
                        flag.set(true)
                    }
                }
            }

            19 -> {
                val tracker = c as io.sentry.android.core.internal.gestures.f_2
                // Holding scope.m makes the identity check and the call to scope.a() one step, so
                // scope.a cannot change between them.
                synchronized(scope.m) {
                    if (scope.a === tracker.g) {
                        scope.a()
                    }
                }
            }

            // The scope receives the value of capture.g().
            20 -> {
                val capture = c as io.sentry.android.replay.capture.f_2
                scope.b(capture.g())
            }

            else -> {
                val capture = c as io.sentry.android.replay.capture.p_2
                scope.b(capture.g())
                val screen = scope.c
                // A null screen gives a null name, and otherwise the name comes from StringsKt.U
                // applied to the screen.
                val screenName = if (screen != null) StringsKt.U('.', screen, screen) else null
                val property = io.sentry.android.replay.capture.c_2.r[2]
                // The name is stored through the delegated property at index 2 of c_2.r.
                capture.l.setValue(capture, property, screenName)
            }
        }
    }

    /**
     * Forwards the activity to VideoPlayerActivity.a and returns what it returns.
     */
    override fun get(): Any? {
        val activity = c as VideoPlayerActivity
        return VideoPlayerActivity.a(activity)
    }

    /**
     * The score comes from MediaCodecUtil.b for the captured Format and the given codec.
     */
    override fun getScore(codecInfo: Any?): Int {
        return MediaCodecUtil.b(c as Format, codecInfo as MediaCodecInfo)
    }

    /**
     * b 0 and 1 notify through w_2, while b 2 to 5 and every other value notify through t_2. Case
     * 4 passes c as a t_2 instance rather than as a value object.
     */
    override fun invoke(listener: Any?) {
        when (b) {
            0 -> w_2.k(
                c as TrackSelectionParameters,
                listener as Player.Listener,
            )

            1 -> w_2.m(
                c as AudioAttributes,
                listener as Player.Listener,
            )

            2 -> t_2.d(
                c as DeviceInfo,
                listener as Player.Listener,
            )

            3 -> t_2.c(
                c as CueGroup,
                listener as Player.Listener,
            )

            4 -> t_2.h(
                c as t_2,
                listener as Player.Listener,
            )

            5 -> t_2.f(
                c as Metadata,
                listener as Player.Listener,
            )

            else -> t_2.e(
                c as VideoSize,
                listener as Player.Listener,
            )
        }
    }

    /**
     * Forwards a display change to the captured VideoFrameReleaseHelper.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(c as VideoFrameReleaseHelper, display)
    }

    override fun onProgress(
        requestLength: Long,
        bytesCached: Long,
        newBytesCached: Long,
    ) {
        // Forwards all three byte counts unchanged to the downloader's helper.
        ProgressiveDownloader.a(c as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    override fun onRequirementsStateChanged(
        watcher: RequirementsWatcher,
        requirements: Int,
    ) {
        // Passes the new requirements state to the captured DownloadManager.
        DownloadManager.b(c as DownloadManager, watcher, requirements)
    }

    /**
     * The buffer must be an h_2, or the cast fails before it is released.
     */
    override fun releaseOutputBuffer(buffer: DecoderOutputBuffer) {
        (c as io.bidmachine.media3.extractor.text.cea.i_2)
            .releaseOutputBuffer(buffer as io.bidmachine.media3.extractor.text.cea.h_2)
    }

    /**
     * Multiplying before dividing keeps precision. For example, 500000 µs at 44100 Hz gives 22050,
     * which becomes 9999 if totalSamples is 10000, and a negative time gives 0.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = c as StreamMetadata
        return NumberUtils.clamp(
            timeUs * metadata.sampleRate / 1_000_000L,
            0L,
            metadata.totalSamples - 1L,
        )
    }
}
