/*
 * Bundles many unrelated callback implementations into one class: each instance holds an integer
 * selector and two untyped references, and most methods cast target and payload to the types their
 * callback expects before acting on them. Where one method serves several callbacks (the
 * two-argument a, both then overloads, createTrackInfos and get), kind picks the branch, so the
 * kind given at construction must match the callback the caller expects. The larger paths do four
 * jobs: they turn a batch of player events into session updates and playback metrics, record a
 * remote config fetch or realtime connection outcome, build track info lists for track selection,
 * and load or expire a stored value from a JSON repository. The dispatcher keeps no state of its
 * own; all shared state lives in the cast objects, and some of it is guarded by synchronized
 * blocks on those objects.
 */
package app.dispatch

import analytics.AnalyticsCollector
import analytics.EventTime
import analytics.MetricsCollector
import analytics.MetricsEvents
import analytics.Session

import appevents.AppEventsReporter
import appevents.ReportTask

import audiosink.AudioInitException
import audiosink.AudioWriteException

import codec.CodecFailure
import codec.DecoderInitException

import collect.CapacityHelper
import collect.CollectPreconditions
import collect.ImmutableArrayList
import collect.ImmutableSequence

import compat.PlaybackMetricsCompat

import componentfactory.ComponentFactory

import components.ComponentContainer

import configerrors.ConfigServerException
import configerrors.FetchThrottledException

import coroutines.Completable
import coroutines.DeferredResult

import crashshield.CrashShield

import datasource.FileDataSourceException
import datasource.HttpDataSourceException
import datasource.InvalidContentException
import datasource.InvalidResponseCodeException
import datasource.NetworkDataSourceException

import drm.DrmSessionException
import drm.KeysExpiredException
import drm.UnsupportedDrmException

import errors.ErrorCollector

import files.FileCallback

import futures.FutureCompleter
import futures.FutureResolver

import handlers.IndexedHandler

import lazyvalues.SynchronizedLazy

import loading.LoadingSlave
import loading.SlaveSource

import mediautil.IterationFinishedEvent
import mediautil.ListenerEvent
import mediautil.MediaUtil
import mediautil.NetworkTypeObserver

import player.FlagSet
import player.MediaConstants
import player.ParsingException
import player.Player
import player.TrackGroup
import player.TrackGroupInfo

import playback.PlayerImpl

import predicates.KeyPredicate

import rawjson.ErrorPolicy
import rawjson.LoadResult
import rawjson.RawJsonRepository
import rawjson.RawJsonStorage
import rawjson.StorageError

import rawjsondata.RawJson

import readers.IndexedReader

import remoteconfig.ConfigCacheClient
import remoteconfig.ConfigContainer
import remoteconfig.ConfigFetchHandler
import remoteconfig.ConfigMetadata
import remoteconfig.RealtimeHttpClient

import results.ErrorCodePair

import runtime.ExpressionRuntime

import source.MediaLoadData

import statements.IndexedStatement
import statements.Statement
import statements.StatementExecutor

import storedvalues.StoredValuesController

import tracking.FormatSelection

import trackselection.SelectionParameters
import trackselection.TextTrackInfo
import trackselection.TrackInfoFactory
import trackselection.VideoTrackInfo

import valueerrors.StoredValueException

import valuetypes.StoredType

import variables.StoredVariable

import versions.LibraryVersion

import android.app.Activity
import android.content.Context
import android.database.SQLException
import android.graphics.Point
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.os.SystemClock
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import android.util.SparseArray

import androidx.media3.common.DrmInitData

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.my.target.a3_2
import com.my.target.ac_2
import com.my.target.d7_2
import com.my.target.e1_2
import com.my.target.e3_2
import com.my.target.gb
import com.my.target.i3_2
import com.my.target.j0_2
import com.my.target.k1_2
import com.my.target.l7_2
import com.my.target.m3_2
import com.my.target.m_2
import com.my.target.nativeads.NativeAdLoader
import com.my.target.nativeads.NativeBannerAdLoader
import com.my.target.s5_2
import com.my.target.t3_2

import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.x9_2
import io.appmetrica.analytics.impl.xe
import io.bidmachine.AdRequest
import io.bidmachine.ApiRequest
import io.bidmachine.BidMachine
import io.bidmachine.BidMachineAd
import io.bidmachine.NetworkConfig
import io.bidmachine.utils.lazy.LazyValue

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URLConnection
import java.net.UnknownHostException
import java.util.Date

import org.json.JSONException

/**
 * Shared callback object: each interface method runs its own callback on [target] and [payload],
 * and methods that serve several callbacks choose one by [kind].
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : com.my.target.l_2.b_2, j0_2.d_2, e1_2.a_2, k1_2, ListenerEvent, IterationFinishedEvent, FutureResolver,
    FileCallback, ApsAsyncUtil.ApsReturnRunnable<Any?>, ApsInitializationListener, OnConsentFormLoadSuccessListener,
    TrackInfoFactory, ComponentFactory, SuccessContinuation<Any?, Any?>, Continuation<Any?, Any?>,
    ActivationBarrierCallback, LazyValue<Any?> {

    /**
     * The cast throws ClassCastException when the dispatcher was built with a target of another
     * type; a null payload passes the nullable cast and is handed on as null.
     */
    override fun a() {
        (target as ac_2).d(payload as String?)
    }

    override fun c() {
        (target as d7_2).b(payload as com.my.target.k?)
    }

    /**
     * The incoming result is ignored. The payload container becomes the cache client's cached
     * task, and a completed task holding the same container is returned so the chain continues
     * with it.
     */
    override fun then(result: Any?): Task<Any?> {
        val cache = target as ConfigCacheClient
        val container = payload as ConfigContainer?
        synchronized(cache) {
            cache.cachedContainerTask = Tasks.forResult(container)
        }
        // A second completed task is built rather than returning the stored one; both wrap the
        // same container.
        return Tasks.forResult<Any?>(container)
    }

    /**
     * The kind values 0, 4 and 5 pick instance calls, each with its own cast of section and
     * payload. Every other kind value falls to the static call on a NativeBannerAdLoader target,
     * so a wrong kind shows up as a ClassCastException in that branch.
     */
    override fun a(section: com.my.target.t_2?, error: m_2?) {
        when (kind) {
            0 -> (target as a3_2).b(payload as t3_2?, section as e3_2?, error)
            4 -> (target as i3_2).b(payload as s5_2?, section as m3_2?, error)
            5 -> (target as NativeAdLoader).a(payload as com.my.target.l_2?, section as l7_2?, error)
            else -> NativeBannerAdLoader.a(
                target as NativeBannerAdLoader?, payload as com.my.target.l_2?, section as l7_2?, error
            )
        }
    }

    /** Updates sessions and reports playback metrics after all listeners saw a batch of events. */
    override fun onIterationFinished(listener: Any?, events: FlagSet) {
        // The listener is the metrics collector, target is the analytics collector that recorded
        // an event time per event key, and payload is the player; each cast throws if the
        // dispatcher was built for another callback.
        val collector = target as AnalyticsCollector
        val player = payload as Player
        val eventTimes = collector.eventTimes
        val eventTimesByKey = SparseArray<EventTime>(events.flags.size())
        for (index in 0 until events.flags.size()) {
            // The non-null assertion below requires every key in the batch to already have an
            // event time in the collector; a missing one throws NullPointerException before any
            // session is touched.
            val key = events.keyAt(index)
            val eventTime = eventTimes.get(key) as EventTime?
            eventTimesByKey.append(key, eventTime!!)
        }
        val metrics = listener as MetricsCollector
        // An empty batch skips all processing, including error, state and network reporting.
        if (events.flags.size() != 0) {
            for (index in 0 until events.flags.size()) {
                val key = events.keyAt(index)
                val eventTime = eventTimesByKey.get(key)!!
                // Keys are handled in batch order: key 0 replaces the current timeline with the
                // event's timeline and re-checks every session against it, key 11 finishes
                // sessions that ended at this event time, and any other key lets the session
                // manager update sessions directly.
                if (key == 0) {
                    val sessionManager = metrics.sessionManager
                    synchronized(sessionManager) {
                        // The bare assertion only checks that the session listener is set, so a
                        // missing listener throws before the timeline is replaced.
                        sessionManager.listener!!
                        // The previous timeline is kept so each session can try to map itself from
                        // it onto the new one.
                        val previousTimeline = sessionManager.currentTimeline
                        sessionManager.currentTimeline = eventTime.timeline
                        val iterator = sessionManager.sessions.values.iterator()
                        while (iterator.hasNext()) {
                            val session = iterator.next() as Session
                            // A session survives only if it resolves to the new timeline and has
                            // not finished at this event time. Otherwise it is removed through the
                            // iterator, which avoids a ConcurrentModificationException on the map.
                            if (session.tryResolvingToNewTimeline(previousTimeline, sessionManager.currentTimeline)
                                && !session.isFinishedAtEventTime(eventTime)
                            ) {
                                continue
                            }
                            iterator.remove()
                            // Only created sessions are reported as finished, and the current
                            // session is cleared before its finish callback runs.
                            if (session.isCreated) {
                                if (session.sessionId == sessionManager.currentSessionId) {
                                    sessionManager.clearCurrentSession(session)
                                }
                                sessionManager.listener.onSessionFinished(eventTime, session.sessionId)
                            }
                        }
                        // Once removals are done, the manager updates its current session from
                        // this event time.
                        sessionManager.updateCurrentSession(eventTime)
                    }
                } else if (key == 11) {
                    val sessionManager = metrics.sessionManager
                    // The pending discontinuity reason is read before taking the lock; reason 0
                    // marks the finish as caused by a transition.
                    val discontinuityReason = metrics.pendingDiscontinuityReason
                    synchronized(sessionManager) {
                        sessionManager.listener!!
                        val finishedByTransition = discontinuityReason == 0
                        val iterator = sessionManager.sessions.values.iterator()
                        while (iterator.hasNext()) {
                            val session = iterator.next() as Session
                            // Unlike key 0, no timeline resolution happens here; only sessions
                            // finished at this event time are removed, and the rest stay
                            // untouched.
                            if (session.isFinishedAtEventTime(eventTime)) {
                                iterator.remove()
                                if (session.isCreated) {
                                    val isCurrent = session.sessionId == sessionManager.currentSessionId
                                    if (finishedByTransition && isCurrent) {
                                        val wasActive = session.isActive
                                    }
                                    if (isCurrent) {
                                        sessionManager.clearCurrentSession(session)
                                    }
                                    sessionManager.listener.onSessionFinished(eventTime, session.sessionId)
                                }
                            }
                        }
                        sessionManager.updateCurrentSession(eventTime)
                    }
                } else {
                    metrics.sessionManager.updateSessions(eventTime)
                }
            }
            // One timestamp, taken after the session updates, is used for every event reported
            // below, so times since creation stay consistent within a batch.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // Flag 0 updates the timeline metrics, but only while a metrics builder exists.
            if (events.flags.get(0)) {
                val eventTime = eventTimesByKey.get(0)!!
                if (metrics.metricsBuilder != null) {
                    metrics.maybeUpdateTimelineMetrics(eventTime.timeline, eventTime.mediaPeriodId)
                }
            }
            // For flag 2 with an active builder, the selected tracks are searched for the first
            // format whose DRM data is non-null. The labeled break leaves both loops at the first
            // hit, so later selected tracks are never examined.
            if (events.flags.get(2) && metrics.metricsBuilder != null) {
                val playerImpl = player as PlayerImpl
                // verifyApplicationThread is called before each read of playbackInfo in this
                // method.
                playerImpl.verifyApplicationThread()
                val groups = playerImpl.playbackInfo.trackSelectorResult.tracks.groups.listIterator(0)
                var drmInitData: DrmInitData? = null
                search@ while (groups.hasNext()) {
                    val info = groups.next() as TrackGroupInfo
                    for (trackIndex in 0 until info.length) {
                        if (info.trackSelected[trackIndex]) {
                            val candidate = info.group.formats[trackIndex].q
                            if (candidate != null) {
                                drmInitData = candidate
                                break@search
                            }
                        }
                    }
                }
                if (drmInitData != null) {
                    val builder = metrics.metricsBuilder
                    val sdkInt = MediaUtil.SDK_INT
                    // drmType starts at 1 and changes only when a scheme matches one of three
                    // known UUIDs, checked in scheme order. For example, schemes [PlayReady,
                    // Widevine] give 2 because the first match wins.
                    var drmType = 1
                    for (schemeIndex in 0 until drmInitData.f) {
                        val uuid = drmInitData.b[schemeIndex].c
                        if (uuid == MediaConstants.WIDEVINE_UUID) {
                            drmType = 3
                            break
                        } else if (uuid == MediaConstants.PLAYREADY_UUID) {
                            drmType = 2
                            break
                        } else if (uuid == MediaConstants.CLEARKEY_UUID) {
                            drmType = 6
                            break
                        }
                    }
                    PlaybackMetricsCompat.setDrmType(builder, drmType)
                }
            }
            // Flag 1011 adds one underrun per batch, because the flag set only says whether the
            // key occurred, not how often.
            if (events.flags.get(1011)) {
                metrics.audioUnderruns++
            }
            // A pending player error is mapped to an error code and sub error code pair, reported
            // once and then cleared, so each stored error is reported only in the first batch that
            // sees it.
            val pendingError = metrics.pendingPlayerError
            if (pendingError != null) {
                val isManifest = metrics.ioErrorType == 4
                val errorCode = pendingError.errorCode
                val errorInfo: ErrorCodePair
                // Error code 1001 maps straight to 20 before any cause is examined, so this case
                // needs no cause.
                if (errorCode == 1001) {
                    errorInfo = ErrorCodePair(20, 0)
                } else {
                    val isRendererError = pendingError.type == 1
                    val formatSupport = pendingError.rendererFormatSupport
                    // Every other error must carry a cause; the non-null assertion throws
                    // otherwise. drmErrorCode stays 27 unless one of the category lookups below
                    // returns a value from 6002 to 6005.
                    val cause = pendingError.cause!!
                    var drmErrorCode = 27
                    // IO causes are split into response-code errors, content or parsing errors,
                    // non-network IO errors, and network errors. The order matters because each
                    // later check only sees causes that earlier ones did not match.
                    if (cause is IOException) {
                        // The HTTP response code becomes the sub code; for example, a 404 response
                        // gives the pair (5, 404).
                        if (cause is InvalidResponseCodeException) {
                            errorInfo = ErrorCodePair(5, cause.responseCode)
                        } else if (cause !is InvalidContentException && cause !is ParsingException) {
                            val isHttpError = cause is HttpDataSourceException
                            if (!isHttpError && cause !is NetworkDataSourceException) {
                                // Error code 1002 takes priority over the cause type for IO causes
                                // that are neither HTTP nor network data source errors.
                                if (errorCode == 1002) {
                                    errorInfo = ErrorCodePair(21, 0)
                                } else if (cause is DrmSessionException) {
                                    val drmCause = cause.cause!!
                                    val sdkInt = MediaUtil.SDK_INT
                                    // Each DRM branch also requires a minimum SDK level for the
                                    // exception class it tests. When the level is lower, the check
                                    // falls through to the next branch, ending at 30.
                                    if (sdkInt >= 21 && drmCause is MediaDrm.MediaDrmStateException) {
                                        // The sub code is parsed from the diagnostic info, and its
                                        // category picks the main code. For example, category 6003
                                        // gives (28, subErrorCode), and a category outside 6002 to
                                        // 6005 keeps 27.
                                        val subErrorCode =
                                            MediaUtil.errorCodeFromDiagnosticInfo(drmCause.diagnosticInfo)
                                        when (MediaUtil.drmErrorCategory(subErrorCode)) {
                                            6002 -> drmErrorCode = 24
                                            6003 -> drmErrorCode = 28
                                            6004 -> drmErrorCode = 25
                                            6005 -> drmErrorCode = 26
                                        }
                                        errorInfo = ErrorCodePair(drmErrorCode, subErrorCode)
                                    } else if (sdkInt >= 23 && drmCause is MediaDrmResetException) {
                                        errorInfo = ErrorCodePair(27, 0)
                                    } else if (sdkInt >= 18 && drmCause is NotProvisionedException) {
                                        errorInfo = ErrorCodePair(24, 0)
                                    } else if (sdkInt >= 18 && drmCause is DeniedByServerException) {
                                        errorInfo = ErrorCodePair(29, 0)
                                    } else if (drmCause is UnsupportedDrmException) {
                                        errorInfo = ErrorCodePair(23, 0)
                                    } else if (drmCause is KeysExpiredException) {
                                        errorInfo = ErrorCodePair(28, 0)
                                    } else {
                                        errorInfo = ErrorCodePair(30, 0)
                                    }
                                } else if (cause is FileDataSourceException && cause.cause is FileNotFoundException) {
                                    val fileCause = cause.cause!!
                                    val errnoCause = fileCause.cause
                                    if (MediaUtil.SDK_INT >= 21 && errnoCause is ErrnoException
                                        && errnoCause.errno == OsConstants.EACCES
                                    ) {
                                        errorInfo = ErrorCodePair(32, 0)
                                    } else {
                                        errorInfo = ErrorCodePair(31, 0)
                                    }
                                } else {
                                    errorInfo = ErrorCodePair(9, 0)
                                }
                            } else if (NetworkTypeObserver.getInstance(metrics.context).getNetworkType() == 1) {
                                errorInfo = ErrorCodePair(3, 0)
                            } else {
                                // Otherwise the wrapped cause picks the code: an unknown host
                                // gives 6, a socket timeout 7, an HTTP exception of type 1 gives
                                // 4, and everything else 8.
                                val networkCause = cause.cause
                                if (networkCause is UnknownHostException) {
                                    errorInfo = ErrorCodePair(6, 0)
                                } else if (networkCause is SocketTimeoutException) {
                                    errorInfo = ErrorCodePair(7, 0)
                                } else if (isHttpError && (cause as HttpDataSourceException).type == 1) {
                                    errorInfo = ErrorCodePair(4, 0)
                                } else {
                                    errorInfo = ErrorCodePair(8, 0)
                                }
                            }
                        } else {
                            // Invalid content and parsing errors give 10 when the recorded IO
                            // error type is 4, and 11 otherwise.
                            errorInfo = ErrorCodePair(if (isManifest) 10 else 11, 0)
                        }
                    } else if (isRendererError && (formatSupport == 0 || formatSupport == 1)) {
                        errorInfo = ErrorCodePair(35, 0)
                    } else if (isRendererError && formatSupport == 3) {
                        errorInfo = ErrorCodePair(15, 0)
                    } else if (isRendererError && formatSupport == 2) {
                        errorInfo = ErrorCodePair(23, 0)
                    } else if (cause is DecoderInitException) {
                        // Decoder init and codec failures carry a sub code parsed from their
                        // diagnostic info; OutOfMemoryError shares main code 14 but with sub code
                        // 0.
                        val subErrorCode = MediaUtil.errorCodeFromDiagnosticInfo(cause.diagnosticInfo)
                        errorInfo = ErrorCodePair(13, subErrorCode)
                    } else if (cause is CodecFailure) {
                        val subErrorCode = MediaUtil.errorCodeFromDiagnosticInfo(cause.diagnosticInfo)
                        errorInfo = ErrorCodePair(14, subErrorCode)
                    } else if (cause is OutOfMemoryError) {
                        errorInfo = ErrorCodePair(14, 0)
                    } else if (cause is AudioInitException) {
                        // Audio init and write failures pass their own error code through as the
                        // sub code.
                        errorInfo = ErrorCodePair(17, cause.errorCode)
                    } else if (cause is AudioWriteException) {
                        errorInfo = ErrorCodePair(18, cause.errorCode)
                    } else if (MediaUtil.SDK_INT >= 16 && cause is MediaCodec.CryptoException) {
                        // Crypto exceptions use the same category mapping as DRM state errors,
                        // with the crypto error code kept as the sub code.
                        val cryptoErrorCode = cause.errorCode
                        when (MediaUtil.drmErrorCategory(cryptoErrorCode)) {
                            6002 -> drmErrorCode = 24
                            6003 -> drmErrorCode = 28
                            6004 -> drmErrorCode = 25
                            6005 -> drmErrorCode = 26
                        }
                        errorInfo = ErrorCodePair(drmErrorCode, cryptoErrorCode)
                    } else {
                        // Any cause not matched above gives 22.
                        errorInfo = ErrorCodePair(22, 0)
                    }
                }
                // The report time is the batch timestamp minus the collector's start time.
                metrics.playbackSession.reportPlaybackErrorEvent(
                    MetricsEvents.newPlaybackErrorEventBuilder()
                        .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs)
                        .setErrorCode(errorInfo.errorCode)
                        .setSubErrorCode(errorInfo.subErrorCode)
                        .setException(pendingError)
                        .build()
                )
                metrics.hasReportedEvents = true
                metrics.pendingPlayerError = null
            }
            // newState keeps 10 only in one case: the player is in state 2 after an earlier state
            // other than 0 or 2, play is wanted, and a suppression reason is set. Every other path
            // assigns a value.
            var newState = 10
            // For flag 2, each of video, audio and text that is absent from the current tracks has
            // its remembered format cleared and a change to null reported. Nothing happens when
            // all three are absent. reportTrackChange receives 1 for video, 0 for audio and 2 for
            // text throughout this method.
            if (events.flags.get(2)) {
                val playerImpl = player as PlayerImpl
                playerImpl.verifyApplicationThread()
                val tracks = playerImpl.playbackInfo.trackSelectorResult.tracks
                val hasVideo = tracks.containsType(2)
                val hasAudio = tracks.containsType(1)
                val hasText = tracks.containsType(3)
                if (hasVideo || hasAudio || hasText) {
                    if (!hasVideo && !MediaUtil.areEqual(metrics.currentVideoFormat, null)) {
                        val reason = if (metrics.currentVideoFormat == null) 1 else 0
                        metrics.currentVideoFormat = null
                        metrics.reportTrackChange(1, elapsedRealtime, null, reason)
                    }
                    if (!hasAudio && !MediaUtil.areEqual(metrics.currentAudioFormat, null)) {
                        val reason = if (metrics.currentAudioFormat == null) 1 else 0
                        metrics.currentAudioFormat = null
                        metrics.reportTrackChange(0, elapsedRealtime, null, reason)
                    }
                    if (!hasText && !MediaUtil.areEqual(metrics.currentTextFormat, null)) {
                        val reason = if (metrics.currentTextFormat == null) 1 else 0
                        metrics.currentTextFormat = null
                        metrics.reportTrackChange(2, elapsedRealtime, null, reason)
                    }
                }
            }
            // A pending video format stays pending while its t is -1. Audio and text formats are
            // applied as soon as the collector allows them.
            if (metrics.canReportPendingFormat(metrics.pendingVideoFormat)) {
                val pending = metrics.pendingVideoFormat
                val format = pending.format as androidx.media3.common.b_2
                if (format.t != -1) {
                    val reason = pending.reason
                    if (!MediaUtil.areEqual(metrics.currentVideoFormat, format)) {
                        // A format arriving with no current format and reason 0 is reported with
                        // reason 1. For example, reason 0 on a first format gives 1, while reason
                        // 3 stays 3.
                        val selectionReason = if (metrics.currentVideoFormat == null && reason == 0) 1 else reason
                        metrics.currentVideoFormat = format
                        metrics.reportTrackChange(1, elapsedRealtime, format, selectionReason)
                    }
                    // Clearing the pending entry after applying it keeps the same format from
                    // being reported again in later batches.
                    metrics.pendingVideoFormat = null
                }
            }
            if (metrics.canReportPendingFormat(metrics.pendingAudioFormat)) {
                val pending = metrics.pendingAudioFormat
                val format = pending.format as androidx.media3.common.b_2
                val reason = pending.reason
                if (!MediaUtil.areEqual(metrics.currentAudioFormat, format)) {
                    val selectionReason = if (metrics.currentAudioFormat == null && reason == 0) 1 else reason
                    metrics.currentAudioFormat = format
                    metrics.reportTrackChange(0, elapsedRealtime, format, selectionReason)
                }
                metrics.pendingAudioFormat = null
            }
            if (metrics.canReportPendingFormat(metrics.pendingTextFormat)) {
                val pending = metrics.pendingTextFormat
                val format = pending.format as androidx.media3.common.b_2
                val reason = pending.reason
                if (!MediaUtil.areEqual(metrics.currentTextFormat, format)) {
                    val selectionReason = if (metrics.currentTextFormat == null && reason == 0) 1 else reason
                    metrics.currentTextFormat = format
                    metrics.reportTrackChange(2, elapsedRealtime, format, selectionReason)
                }
                metrics.pendingTextFormat = null
            }
            // Observer network types are translated into metrics values. For example, 7 becomes 3,
            // and unlisted values such as 6 or 8 become 1.
            val networkType = when (NetworkTypeObserver.getInstance(metrics.context).getNetworkType()) {
                0 -> 0
                1 -> 9
                2 -> 2
                3 -> 4
                4 -> 5
                5 -> 6
                7 -> 3
                9 -> 8
                10 -> 7
                else -> 1
            }
            // A network event is reported only on change, so repeated batches on the same network
            // add nothing.
            if (networkType != metrics.currentNetworkType) {
                metrics.currentNetworkType = networkType
                metrics.playbackSession.reportNetworkEvent(
                    MetricsEvents.newNetworkEventBuilder().setNetworkType(networkType)
                        .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build()
                )
            }
            val playerImpl = player as PlayerImpl
            // The seeking flag ends as soon as the player is no longer in state 2.
            if (playerImpl.getPlaybackState() != 2) {
                metrics.isSeeking = false
            }
            playerImpl.verifyApplicationThread()
            // The fatal error flag clears when the player has no error. It is set only when flag
            // 10 arrives while an error is present; an error without flag 10 keeps the previous
            // value.
            if (playerImpl.playbackInfo.playbackError == null) {
                metrics.hasFatalError = false
            } else if (events.flags.get(10)) {
                metrics.hasFatalError = true
            }
            // States are chosen in priority order: seeking, then fatal error, then the player
            // state combined with play-when-ready and suppression. For example, state 3 with play
            // wanted gives 3, with suppression 9, and without play wanted 4.
            val playbackState = playerImpl.getPlaybackState()
            if (metrics.isSeeking) {
                newState = 5
            } else if (metrics.hasFatalError) {
                newState = 13
            } else if (playbackState == 4) {
                newState = 11
            } else if (playbackState == 2) {
                // In state 2 the result depends on the previously reported state. After 0 or 2 it
                // is 2; otherwise it is 7 when play is not wanted, and 6 when play is wanted
                // without suppression.
                val previousState = metrics.currentPlaybackState
                if (previousState != 0 && previousState != 2) {
                    if (!playerImpl.getPlayWhenReady()) {
                        newState = 7
                    } else {
                        playerImpl.verifyApplicationThread()
                        if (playerImpl.playbackInfo.suppressionReason == 0) {
                            newState = 6
                        }
                    }
                } else {
                    newState = 2
                }
            } else if (playbackState == 3) {
                if (!playerImpl.getPlayWhenReady()) {
                    newState = 4
                } else {
                    playerImpl.verifyApplicationThread()
                    newState = if (playerImpl.playbackInfo.suppressionReason != 0) 9 else 3
                }
            } else if (playbackState == 1 && metrics.currentPlaybackState != 0) {
                newState = 12
            } else {
                newState = metrics.currentPlaybackState
            }
            // A state event is reported and the collector marked as having reported events only
            // when the state changes.
            if (metrics.currentPlaybackState != newState) {
                metrics.currentPlaybackState = newState
                metrics.hasReportedEvents = true
                metrics.playbackSession.reportPlaybackStateEvent(
                    MetricsEvents.newPlaybackStateEventBuilder().setState(metrics.currentPlaybackState)
                        .setTimeSinceCreatedMillis(elapsedRealtime - metrics.startTimeMs).build()
                )
            }
            // Flag 1028 finishes every session: the current one is cleared first, then all are
            // removed, and created ones are reported with this flag's event time. The assertion
            // requires the current id to still be in the session map.
            if (events.flags.get(1028)) {
                val sessionManager = metrics.sessionManager
                val eventTime = eventTimesByKey.get(1028)!!
                synchronized(sessionManager) {
                    val currentSessionId = sessionManager.currentSessionId
                    if (currentSessionId != null) {
                        val currentSession = sessionManager.sessions.get(currentSessionId) as Session?
                        sessionManager.clearCurrentSession(currentSession!!)
                    }
                    val iterator = sessionManager.sessions.values.iterator()
                    while (iterator.hasNext()) {
                        val session = iterator.next() as Session
                        iterator.remove()
                        if (session.isCreated) {
                            val sessionListener = sessionManager.listener
                            sessionListener?.onSessionFinished(eventTime, session.sessionId)
                        }
                    }
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException if the target is of another type; null payload and value
     * pass through the nullable casts.
     */
    override fun a(value: Any?) {
        (target as gb).a(payload as gb.a_2?, value as com.my.target.b_2?)
    }

    /**
     * A completion handler wrapping the completer and the deferred target is registered on the
     * target, and payload is returned unchanged to the caller.
     */
    override fun attachCompleter(completer: FutureCompleter): Any? {
        val deferred: Completable = target as DeferredResult
        deferred.onCompletion(IndexedHandler(11, completer, deferred))
        return payload
    }

    /**
     * kind 20 hands the task to fetchIfCacheExpired with payload as the header map. kind 21
     * records the fetch outcome in stored metadata. Any other kind handles a realtime connection
     * attempt, with payload as the connection task.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            20 -> {
                @Suppress("UNCHECKED_CAST")
                val headers = payload as HashMap<String, String>?
                (target as ConfigFetchHandler).fetchIfCacheExpired(task, 0L, headers)
            }
            21 -> {
                val handler = target as ConfigFetchHandler
                val fetchTime = payload as Date
                // A successful fetch stores status -1 and the fetch time from payload. A throttled
                // failure stores 2, and any other exception stores 1. A failed task with no
                // exception leaves the stored status unchanged. Each write happens under the
                // metadata lock.
                if (task.isSuccessful) {
                    val metadata = handler.metadata
                    synchronized(metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
                    }
                } else {
                    val exception = task.exception
                    if (exception != null) {
                        if (exception is FetchThrottledException) {
                            val metadata = handler.metadata
                            synchronized(metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val metadata = handler.metadata
                            synchronized(metadata.lock) {
                                metadata.preferences.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }
                // The original task is returned unchanged, so later steps still see the fetch
                // result or failure.
                task
            }
            else -> {
                val client = target as RealtimeHttpClient
                val connectionTask = payload as Task<*>
                var responseCodeValue: Int? = null
                var connection: HttpURLConnection? = null
                try {
                    // A failed connection task is rethrown as an IOException, so it goes through
                    // the same catch and finally as a failed connection, with the response code
                    // left null.
                    if (!connectionTask.isSuccessful) {
                        throw IOException(connectionTask.exception)
                    }
                    // The in-progress flag is set only after the task succeeded, and the finally
                    // block always clears it.
                    synchronized(client) {
                        client.isInProgress = true
                    }
                    connection = connectionTask.result as HttpURLConnection
                    val responseCode = connection.responseCode
                    responseCodeValue = responseCode
                    // Only a 200 response resets retries to 8, clears the backoff and starts
                    // listening. listenForNotifications runs inside the try, so any IOException it
                    // throws is logged like a connection failure.
                    if (responseCode == 200) {
                        synchronized(client) {
                            client.retriesRemaining = 8
                        }
                        client.metadata.setBackoff(0, ConfigMetadata.NO_BACKOFF_TIME)
                        client.createListener(connection).listenForNotifications()
                    }
                } catch (e: IOException) {
                    Log.d(
                        "FirebaseRemoteConfig",
                        "Exception connecting to real-time RC backend. Retrying the connection...",
                        e
                    )
                } finally {
                    // The connection is closed before the retry decision; closeConnection receives
                    // null when the task failed or the result cast threw.
                    RealtimeHttpClient.closeConnection(connection)
                    synchronized(client) {
                        client.isInProgress = false
                    }
                    // Without a response code the failure counts as retryable.
                    val retryable = responseCodeValue == null
                            || RealtimeHttpClient.isStatusCodeRetryable(responseCodeValue)
                    // A retryable outcome moves the backoff end time forward from the client's
                    // clock.
                    if (retryable) {
                        client.updateBackoffEndTime(Date(client.clock.currentTimeMillis()))
                    }
                    // A non-retryable code other than 200 is reported as a server error and no
                    // reconnect is scheduled. Every other outcome, including 200 and any retryable
                    // code, schedules a reconnect.
                    if (!retryable && responseCodeValue != 200) {
                        val message = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            responseCodeValue
                        )
                        val errorMessage = if (responseCodeValue == 403) {
                            // The connection is non-null here because a response code was read
                            // from it. Code 403 uses the parsed error stream as the message; other
                            // codes use the formatted text with the code.
                            RealtimeHttpClient.parseErrorStream(connection!!.errorStream)
                        } else {
                            message
                        }
                        client.handleConnectionError(ConfigServerException(responseCodeValue!!, errorMessage, 0))
                    } else {
                        client.scheduleReconnect()
                    }
                }
                // The returned task always completes with null, whatever the connection outcome;
                // failures surface through the client calls above.
                Tasks.forResult(null)
            }
        }
    }

    /**
     * Source and file are stored on the slave before its ready callback runs, so the callback can
     * read both. A missing callback leaves them stored without any notification.
     */
    override fun onFile(file: File) {
        val slave = target as LoadingSlave
        slave.source = payload as SlaveSource?
        slave.file = file
        val onReady = slave.onReady
        onReady?.run()
    }

    /**
     * The computed string is paired with target, and the switch runs on the b field of payload.
     * Values 15 and 16 read the target and minimum SDK from the application info, 17 maps device
     * features to a form factor, and any other value uses the installer package name.
     */
    override fun create(container: ComponentContainer): Any {
        val context = container.get(Context::class.java) as Context
        val version: String = when ((payload as io.bidmachine.media3.extractor.d_2).b) {
            15 -> {
                val applicationInfo = context.applicationInfo
                // A missing application info gives an empty string rather than throwing.
                if (applicationInfo != null) applicationInfo.targetSdkVersion.toString() else ""
            }
            16 -> {
                val applicationInfo = context.applicationInfo
                if (applicationInfo != null) applicationInfo.minSdkVersion.toString() else ""
            }
            // Features are tested in order, so a device reporting both television and watch
            // features yields tv. A device with none of the four yields an empty string.
            17 -> if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
                "tv"
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                "watch"
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                "auto"
            } else if (context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                "embedded"
            } else {
                ""
            }
            else -> {
                @Suppress("DEPRECATION")
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // An app without a recorded installer yields an empty string.
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
        return LibraryVersion(target as String?, version)
    }

    /**
     * kind 16 builds video track infos with a pixel limit derived from the viewport; any other
     * kind builds text track infos, with target as the parameters and payload as the language.
     */
    override fun createTrackInfos(rendererIndex: Int, group: TrackGroup, formatSupports: IntArray): ImmutableSequence {
        when (kind) {
            16 -> {
                // payload is an int array indexed by renderer, so rendererIndex must be within its
                // bounds.
                val mixedMimeTypeSupport = (payload as IntArray)[rendererIndex]
                val params = target as SelectionParameters
                val viewportWidth = params.viewportWidth
                val viewportHeight = params.viewportHeight
                var maxVideoPixels: Int
                // If either viewport dimension is Int.MAX_VALUE, no limit is computed and every
                // track counts as within it.
                if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
                    maxVideoPixels = Int.MAX_VALUE
                    for (trackIndex in 0 until group.length) {
                        val format = group.formats[trackIndex]
                        // Tracks whose s or t is not positive are skipped when computing the
                        // limit.
                        val width = format.s
                        if (width > 0) {
                            val height = format.t
                            if (height > 0) {
                                val maxHeight: Int
                                val maxWidth: Int
                                // Swap the viewport when the video and viewport orientations differ.
                                if (params.viewportOrientationMayChange
                                    && (width > height) != (viewportWidth > viewportHeight)
                                ) {
                                    maxHeight = viewportWidth
                                    maxWidth = viewportHeight
                                } else {
                                    maxWidth = viewportWidth
                                    maxHeight = viewportHeight
                                }
                                // The video is fitted into the viewport with its aspect ratio
                                // kept, rounding up. For example, a 1920x1080 video in a 1280x720
                                // viewport gives 1920*720 = 1382400 and 1080*1280 = 1382400; since
                                // the first is not smaller, the point is (1280,
                                // ceil(1382400/1920)) = (1280, 720).
                                val scaledWidth = width * maxHeight
                                val scaledHeight = height * maxWidth
                                val point: Point
                                if (scaledWidth >= scaledHeight) {
                                    val fittedHeight = MediaUtil.ceilDivide(scaledHeight, width)
                                    point = Point(maxWidth, fittedHeight)
                                } else {
                                    val fittedWidth = MediaUtil.ceilDivide(scaledWidth, height)
                                    point = Point(fittedWidth, maxHeight)
                                }
                                val formatWidth = format.s
                                val pixels = formatWidth * height
                                // A track qualifies when it reaches at least 98% of the fitted
                                // size in both dimensions, and the smallest pixel count among
                                // qualifying tracks becomes the limit. For a fitted 1280x720,
                                // width must be at least 1254 and height at least 705.
                                if (formatWidth >= (point.x * 0.98F).toInt() && height >= (point.y * 0.98F).toInt()
                                    && pixels < maxVideoPixels
                                ) {
                                    maxVideoPixels = pixels
                                }
                            }
                        }
                    }
                } else {
                    maxVideoPixels = Int.MAX_VALUE
                }
                CollectPreconditions.checkNonNegative(4, "initialCapacity")
                var infos = arrayOfNulls<Any>(4)
                var trackIndex = 0
                var size = 0
                while (trackIndex < group.length) {
                    val pixelCount = group.formats[trackIndex].b()
                    // With a limit set, a pixel count of -1 falls outside it. For example, with a
                    // limit of 921600, a count of 921600 is within and 2073600 is not.
                    val isWithinMaxPixels = maxVideoPixels == Int.MAX_VALUE
                            || pixelCount != -1 && pixelCount <= maxVideoPixels
                    val formatSupport = formatSupports[trackIndex]
                    val info = VideoTrackInfo(
                        rendererIndex, group, trackIndex, params, formatSupport, mixedMimeTypeSupport,
                        isWithinMaxPixels
                    )
                    // The array grows through expandedCapacity only when full; starting at 4
                    // slots, the fifth track triggers the first growth.
                    val needed = size + 1
                    if (infos.size < needed) {
                        infos = infos.copyOf(CapacityHelper.expandedCapacity(infos.size, needed))
                    } else if (false) {
                        infos = infos.clone()
                    }
                    val nextSize = size + 1
                    infos[size] = info
                    trackIndex++
                    size = nextSize
                }
                // size, not the array length, is passed along, since the array may hold spare null
                // slots after growth.
                return ImmutableArrayList.fromArray(size, infos)
            }
            else -> {
                val emptyIterator = ImmutableArrayList.EMPTY_ITERATOR
                CollectPreconditions.checkNonNegative(4, "initialCapacity")
                var infos = arrayOfNulls<Any>(4)
                var trackIndex = 0
                var size = 0
                while (trackIndex < group.length) {
                    val formatSupport = formatSupports[trackIndex]
                    // target and payload are cast once per track, so an empty group attempts no
                    // cast at all.
                    val params = target as SelectionParameters
                    val language = payload as String?
                    val info = TextTrackInfo(rendererIndex, group, trackIndex, params, formatSupport, language)
                    val needed = size + 1
                    if (infos.size < needed) {
                        infos = infos.copyOf(CapacityHelper.expandedCapacity(infos.size, needed))
                    } else if (false) {
                        infos = infos.clone()
                    }
                    val nextSize = size + 1
                    infos[size] = info
                    trackIndex++
                    size = nextSize
                }
                return ImmutableArrayList.fromArray(size, infos)
            }
        }
    }

    /** Loads a stored value, dropping it when it has expired. */
    fun readStoredValue(storedValueName: String): Any? {
        // target is the expression runtime, and payload is the error collector that receives every
        // storage and parse error found here.
        val runtime = target as ExpressionRuntime
        val errorCollector = payload as ErrorCollector
        val controller = runtime.storedValues as StoredValuesController
        // Stored values live under a prefixed key; for example, the name counter maps to
        // stored_value_counter.
        val key = "stored_value_" + storedValueName
        val lazyRepository = controller.lazyRepository as SynchronizedLazy
        // The repository is resolved through the synchronized lazy value on each use in this
        // method.
        val repository = lazyRepository.value as RawJsonRepository
        val ids = listOf(key)
        val result: LoadResult
        if (!ids.isEmpty()) {
            val missingIds = ids.toMutableSet()
            val found = ArrayList<RawJson>(ids.size)
            // Cache hits are collected first and removed from the missing set, so only absent ids
            // are read from storage.
            for (id in ids) {
                val json = repository.cache.get(id) as RawJson?
                if (json != null) {
                    found.add(json)
                    missingIds.remove(id)
                }
            }
            if (!missingIds.isEmpty()) {
                val errors = ArrayList<Any?>()
                val storage = repository.storage
                val message = "Read raw jsons with ids: $missingIds"
                val readErrors = ArrayList<Any?>()
                var restored: List<*> = emptyList<Any>()
                // SQLException and IllegalStateException from the storage read become collected
                // errors instead of propagating, and restored stays empty in that case.
                try {
                    restored = storage.readRawJsons(missingIds)
                } catch (e: SQLException) {
                    readErrors.add(RawJsonStorage.createError(storage, e, message))
                } catch (e: IllegalStateException) {
                    readErrors.add(RawJsonStorage.createError(storage, e, message))
                }
                errors.addAll(RawJsonRepository.collectErrors(readErrors))
                val loaded = LoadResult(restored, errors)
                @Suppress("UNCHECKED_CAST")
                for (json in restored as List<RawJson>) {
                    repository.cache.put(json.id, json)
                }
                @Suppress("UNCHECKED_CAST")
                val combined = found + (loaded.data as Collection<RawJson>)
                result = LoadResult(combined, loaded.errors)
            } else {
                result = LoadResult(found, emptyList<Any>())
            }
        } else {
            result = LoadResult.EMPTY
        }
        @Suppress("UNCHECKED_CAST")
        for (error in result.errors as List<StorageError>) {
            errorCollector.report(error)
        }
        // Only the first row is used; with no row, the result is null.
        val json = (result.data as List<*>).firstOrNull() as RawJson?
        val variable: StoredVariable?
        if (json != null) {
            val data = json.data
            if (data != null) {
                // The expiration is a millisecond timestamp compared with the wall clock, so a
                // value expiring at exactly the current time already counts as expired.
                if (data.has("expiration_time")) {
                    val expirationTime = data.getLong("expiration_time")
                    if (System.currentTimeMillis() >= expirationTime) {
                        val expiredRepository = lazyRepository.value as RawJsonRepository
                        // Two statements run on the storage executor: the first, under
                        // ABORT_TRANSACTION, gets a reader given removedIds; the second, under
                        // SKIP_ELEMENT, gets those ids. Every id in removedIds is then evicted
                        // from the cache, and null is returned.
                        val predicate = KeyPredicate(key, 23)
                        val storage = expiredRepository.storage
                        val removedIds = LinkedHashSet<String>()
                        val reader = IndexedReader(storage, predicate, removedIds, 4)
                        val statements = arrayOf<Statement>(IndexedStatement(1, reader))
                        val executor = storage.statementExecutor as StatementExecutor
                        executor.execute(ErrorPolicy.ABORT_TRANSACTION, *statements)
                        val policy = ErrorPolicy.SKIP_ELEMENT
                        val deleteResult = executor.execute(policy, IndexedStatement(0, removedIds))
                        RawJsonRepository.collectErrors(deleteResult.errors)
                        for (id in removedIds) {
                            expiredRepository.cache.remove(id)
                        }
                        return null
                    }
                }
                // A missing type field or a malformed value throws JSONException, which is
                // reported with the name and message. An unknown type name is reported as well;
                // both cases yield null.
                variable = try {
                    val typeStrValue = data.getString("type")
                    val type = when (typeStrValue) {
                        "string" -> StoredType.STRING
                        "integer" -> StoredType.INTEGER
                        "boolean" -> StoredType.BOOLEAN
                        "number" -> StoredType.NUMBER
                        "color" -> StoredType.COLOR
                        "url" -> StoredType.URL
                        else -> null
                    }
                    if (type != null) {
                        StoredValuesController.parseStoredValue(data, type, storedValueName)
                    } else {
                        errorCollector.report(
                            StoredValueException(
                                "Stored value '" + storedValueName + "' declaration failed because of unknown type '" +
                                        typeStrValue + "'"
                            )
                        )
                        null
                    }
                } catch (e: JSONException) {
                    errorCollector.report(
                        StoredValueException(
                            "Stored value '" + storedValueName + "' declaration failed: " + e.message, e
                        )
                    )
                    null
                }
            } else {
                variable = null
            }
        } else {
            variable = null
        }
        // Only a parsed variable yields a value; a missing row, missing data, an expired value or
        // a parse failure all return null.
        return variable?.resolveValue()
    }

    /** Starts app event reporting once when both the app settings and the SDK allow it. */
    fun startAppEventsReporting() {
        // payload must be a non-null String; the cast throws before any crash check runs.
        val appId = payload as String
        // Each step is skipped when the crash shield flags the object involved, and throwables are
        // handed to the shield instead of propagating.
        if (CrashShield.isObjectCrashing(AppEventsReporter::class.java)) {
            return
        }
        val settings = target as com.facebook.internal.o_2?
        try {
            // A null settings object counts as disabled.
            val enabled = settings != null && settings.f
            val sdkInstance = com.facebook.k.a_5
            val sdkSettings = com.facebook.z_2.a
            val autoLogEnabled: Boolean
            if (!CrashShield.isObjectCrashing(com.facebook.z_2::class.java)) {
                // Both calls run and the second's result is used; a throw from either counts as
                // disabled and is passed to the shield.
                autoLogEnabled = try {
                    com.facebook.z_2.a.e()
                    com.facebook.z_2.g.a()
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(com.facebook.z_2::class.java, e)
                    false
                }
            } else {
                autoLogEnabled = false
            }
            if (enabled && autoLogEnabled) {
                val reporter = AppEventsReporter.INSTANCE
                if (CrashShield.isObjectCrashing(reporter)) {
                    return
                }
                try {
                    // The start happens only once while isStarted stays set. The flag is set
                    // before the task is submitted, so a throw from the executor still leaves it
                    // set and later calls return early.
                    if (AppEventsReporter.isStarted) {
                        return
                    }
                    AppEventsReporter.isStarted = true
                    com.facebook.k.c().execute(ReportTask(appId, 0))
                    return
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(reporter, e)
                    return
                }
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(AppEventsReporter::class.java, e)
        }
    }

    /**
     * kind values 24 to 28 select specific calls, each with its own casts; any other kind falls to
     * the last call.
     */
    override fun get(): Any? {
        return when (kind) {
            24 -> AdRequest.a(target as String?, payload as Double?)
            25 -> AdRequest.d(target as NetworkConfig?, payload as String?)
            26 -> io.bidmachine.n_2.g(target as io.bidmachine.n_2?, payload as io.bidmachine.p_2?)
            27 -> ApiRequest.a(target as Throwable?, payload as URLConnection?)
            28 -> BidMachine.b(target as String?, payload as List<*>?)
            else -> BidMachineAd.a(target as BidMachineAd?, payload as String?)
        }
    }

    /** Stores a loaded format as pending for the track type of the load. */
    override fun invoke(listener: Any?) {
        val metrics = listener as MetricsCollector
        val eventTime = target as EventTime
        val mediaPeriodId = eventTime.mediaPeriodId
        // Loads without a media period are ignored; otherwise the load must carry a track format,
        // or the assertion throws.
        if (mediaPeriodId != null) {
            val loadData = payload as MediaLoadData
            val format = loadData.trackFormat!!
            val timeline = eventTime.timeline
            // The session id comes from the session manager for the event's timeline and media
            // period, and is stored with the format.
            val sessionId = metrics.sessionManager.getSessionForMediaPeriodId(timeline, mediaPeriodId)
            val selectionReason = loadData.trackSelectionReason
            val selection = FormatSelection(format, selectionReason, sessionId, 2)
            val trackType = loadData.trackType
            // Track types 0 and 2 both become the pending video format, 1 becomes audio and 3
            // becomes text; any other type is dropped. Type 0 skips the outer block and reaches
            // the video assignment directly.
            if (trackType != 0) {
                if (trackType == 1) {
                    metrics.pendingAudioFormat = selection
                    return
                }
                if (trackType != 2) {
                    if (trackType != 3) {
                        return
                    }
                    metrics.pendingTextFormat = selection
                    return
                }
            }
            metrics.pendingVideoFormat = selection
        }
    }

    /**
     * The activity and dismiss listener from construction are passed along with the loaded form; a
     * null in either passes the nullable casts.
     */
    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        ConsentManager.a(target as Activity?, payload as OnConsentFormDismissedListener?, form)
    }

    /**
     * The stored config and listener are passed with the status to the static call; a null in
     * either passes the nullable casts.
     */
    override fun onInitializationCompleted(status: ApsInitializationStatus) {
        Aps.b(target as ApsInitConfig?, payload as ApsInitializationListener?, status)
    }

    /**
     * Both references are passed to the static call; the casts throw only for non-null values of
     * another type.
     */
    override fun onWaitFinished() {
        xe.a(target as xe?, payload as x9_2?)
    }

    override fun run(): Any? {
        // target is the key and payload the context, and they are passed to the call in reverse
        // order.
        val key = target as String?
        return Aps.c(payload as Context?, key)
    }
}
