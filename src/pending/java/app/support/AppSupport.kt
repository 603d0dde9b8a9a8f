/*
 * Collects many small callback implementations in one class. It turns a settings JSON object into
 * AppSettings, picks a sans-serif typeface variant from a font weight, checks that MRAID commands
 * carry their required parameters, answers codec queries through MediaCodecList, and builds
 * playlist parsers and data sources. The shared state is the static slots
 * FacebookRequestErrorClassification.e and w_2.e, which the two synchronized getters fill on their
 * first call and return afterwards. The companion holds static helpers for typefaces, error-code
 * maps, line paths and subtitle MIME checks. loadConsent turns a listener-based consent load into
 * a suspending call.
 */
package app.support

import parsing.JsonParserCallback
import config.ServerConfig
import analytics.AnalyticsLogger
import listeners.ResultListener
import settings.AppSettings
import settings.EventLimits
import settings.FeatureFlags
import settings.SettingsParser
import media.AllowedKeys
import media.MediaPlayerCallback
import playlist.ParserConfig
import playlist.PlaylistCallbacks
import playlist.PlaylistItem
import playlist.DefaultPlaylistParser
import results.ResultCallback
import holders.LoggerHolder
import database.Configuration
import app.consent.TaskContinuationResumer
import app.lambda2.FontFamily
import app.lambda2.FontProvider
import app.lambda2.FontStyleUtils
import app.lambda2.FontWeight
import app.lambda2.TypefaceStyles
import androidx.media3.common.Format
import android.content.Context
import android.graphics.Path
import android.graphics.Typeface
import android.media.MediaCodecInfo
import android.os.Bundle
import android.util.Log
import storage.DataSource
import storage.DataSourceProvider
import com.appodeal.consent.ConsentManager
import com.appodeal.ads.initializing.e_2
import com.appodeal.ads.regulator.usecases.b_2
import com.appodeal.ads.utils.reflection.a_2
import com.facebook.d_2
import com.facebook.internal.FacebookRequestErrorClassification
import com.facebook.k
import com.facebook.w_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import framework.FrameworkDataSource
import parsers.PlaylistParser
import broadcast.BroadcastManager
import extractor.EmptySessionTrack
import extractor.KoinApplicationHolder
import extractor.SessionListener
import extractor.SessionTrack
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.Serializable
import java.util.HashMap
import java.util.HashSet
import org.json.JSONException
import org.json.JSONObject

class AppSupport : JsonParserCallback, SuccessContinuation<Void?, Boolean>,
    FontProvider, SettingsParser, MediaPlayerCallback, PlaylistCallbacks, ResultCallback, AnalyticsLogger, ResultListener,
    d_2, DataSourceProvider, SessionListener {

    /**
     * Drops the first eight characters, so input shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    override fun trimPrefix(original: String): String = original.substring(8)

    /**
     * Answers by membership in AllowedKeys.KEYS, so any key not listed there is rejected.
     */
    override fun isAllowedKey(key: String): Boolean = AllowedKeys.KEYS.contains(key)

    /**
     * Reports no format as supported, whatever codec or capabilities are passed.
     */
    override fun supportsFormat(codecName: String, capabilities: MediaCodecInfo.CodecCapabilities): Boolean = false

    /**
     * Receives custom events without acting on them, as do onComplete, endTracks and onConfigured
     * below.
     */
    override fun onCustomEvent(event: Int, data: Serializable?) {

    }

    override fun onComplete() {

    }

    override fun endTracks() {}

    /**
     * Every tuning value falls back to a default when absent. The only required member is the
     * features object, and getJSONObject throws JSONException when it is missing.
     */
    @Throws(JSONException::class)
    override fun parseSettings(runtime: a_2, json: JSONObject): AppSettings {
        val settingsVersion = json.optInt("settings_version", 0)
        // Widened to Long before being multiplied into milliseconds below, so 3600 seconds becomes
        // 3,600,000 ms without Int overflow.
        val cacheDuration = json.optInt("cache_duration", 3600).toLong()
        val onDemandUploadRate = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStep = json.optInt("on_demand_backoff_step_duration_seconds", 60)

        // A missing session object and a session object without the key both yield the default of
        // 8 custom exception events.
        val eventLimits = if (json.has("session")) {
            val sessionjson = json.getJSONObject("session")
            EventLimits(maxCustomExceptionEvents = sessionjson.optInt("max_custom_exception_events", 8))
        } else {
            EventLimits(maxCustomExceptionEvents = JSONObject().optInt("max_custom_exception_events", 8))
        }

        // Inside this block the opt calls read the features object; reports default to on, while
        // ANRs and build IDs default to off.
        val featureFlags = with(json.getJSONObject("features")) {
            FeatureFlags(
                collectReports = optBoolean("collect_reports", true),
                collectAnrs = optBoolean("collect_anrs", false),
                collectBuildIds = optBoolean("collect_build_ids", false),
            )
        }

        // An explicit expires_at is used as given. Otherwise expiry is now plus the cache
        // duration: cache_duration 60 read at time T ms gives T + 60,000.
        val appSettings = if(json.has("expires_at")) {
            AppSettings(
                expiresAt = json.optLong("expires_at"),
                eventLimits = eventLimits,
                featureFlags = featureFlags,
                onDemandUploadRatePerMinute = onDemandUploadRate,
                onDemandBackoffBase = onDemandBackoffBase,
                onDemandBackoffStepDurationSeconds = onDemandBackoffStep
            )
        }else {
            AppSettings(
                expiresAt = (cacheDuration * 1000L) + System.currentTimeMillis(),
                eventLimits = eventLimits,
                featureFlags = featureFlags,

                onDemandUploadRatePerMinute = onDemandUploadRate,
                onDemandBackoffBase = onDemandBackoffBase,
                onDemandBackoffStepDurationSeconds = onDemandBackoffStep
            )
        }
        return appSettings
    }

    /**
     * Uses the default playlist item and no parser config, unlike createParser below, which passes
     * the caller's values through.
     */
    override fun createPlaylistParser(): PlaylistParser = DefaultPlaylistParser(PlaylistItem.DEFAULT, null)

    /**
     * Passes no family, so createTypeface falls back to the platform typeface for this weight and
     * style.
     */
    override fun createDefaultTypeface(style: FontWeight, italic: Int): Typeface {
        return createTypeface(null, style, italic)
    }

    override fun resolveTypeface(familyId: FontFamily, weight: FontWeight, style: Int): Typeface {
        // familyId is ignored and the family comes from the weight's hundreds digit. For example,
        // 350 gives 3 and sans-serif-light, 700 gives 7 and plain sans-serif, and a digit above 10
        // gives sans-serif.
        val familyName = when (weight.value / 100) {
            0, 1 -> "sans-serif-thin"
            2, 3 -> "sans-serif-light"
            4 -> "sans-serif"
            5 -> "sans-serif-medium"
            6, 7 -> "sans-serif"
            8, 9, 10 -> "sans-serif-black"
            else -> "sans-serif"
        }

        // Only keep the named family if it differs from what the platform would fall back to anyway
        val typeface = familyName.takeIf { it.isNotEmpty() }?.let { createTypeface(it, weight, style) }
            ?.takeIf {
                it != Typeface.create(Typeface.DEFAULT, TypefaceStyles.resolveStyle(weight, style))
                        && it != createTypeface(null, weight, style)
            }

        // When the named family is dropped, an explicit sans-serif typeface is built instead of
        // returning the platform default.
        return typeface
            ?: createTypeface("sans-serif", weight, style)
    }

    /**
     * Passes through to the platform codec list; valid indices for getCodecInfoAt run from 0 to
     * this count minus one.
     */
    override fun getCodecCount(): Int = android.media.MediaCodecList.getCodecCount()

    override fun getCodecInfoAt(index: Int): MediaCodecInfo = android.media.MediaCodecList.getCodecInfoAt(index)

    /**
     * Checks only that each required key is present, never its value. setResizeProperties needs
     * all six keys, and any unknown command passes.
     */
    override fun isValidMraidCommand(command: String, params: HashMap<String, *>) = when (command) {
        "playVideo" -> params.containsKey("url")
        "setOrientationProperties" -> params.containsKey("allowOrientationChange") && params.containsKey("forceOrientation")
        "setResizeProperties" -> params.containsKey("width") && params.containsKey("height") && params.containsKey("offsetX")
                && params.containsKey("offsetY") && params.containsKey("customClosePosition") && params.containsKey("allowOffscreen")
        "useCustomClose" -> params.containsKey("useCustomClose")
        "open" -> params.containsKey("url")
        else -> true
    }

    override fun createParser(
        listener: PlaylistItem,
        eventListener: ParserConfig
    ): PlaylistParser {
        return DefaultPlaylistParser(listener, eventListener)
    }

    /**
     * True only for the secure playback feature on video/avc, whatever the capabilities hold.
     */
    override fun isFeatureSupported(
        feature: String,
        mimeType: String,
        capabilities: MediaCodecInfo.CodecCapabilities
    ): Boolean {
        return (MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback == feature
                && "video/avc" == mimeType)
    }

    /**
     * The casts fail if context, name or serverConfig is null or of another type, so the
     * configuration must be fully populated first.
     */
    override fun createDataSourceFactory(configuration: Configuration): DataSource {
        return FrameworkDataSource(
            configuration.context as Context,
            configuration.name as String,
            configuration.serverConfig as ServerConfig,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery
        )
    }

    override fun k(): String {
        return "refresh_access_token"
    }

    override fun f(): String = "ig_refresh_token"

    override fun onConfigured(koinApplication: KoinApplicationHolder) {

    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    /**
     * Synchronized on this instance, so concurrent first calls through the same object build one
     * classification; later calls return the cached static value.
     */
    @Synchronized
    fun getDefaultErrorClassification(): FacebookRequestErrorClassification {
        if (FacebookRequestErrorClassification.e == null) {
            FacebookRequestErrorClassification.e = createDefaultErrorClassification()
        }

        return FacebookRequestErrorClassification.e
            ?: throw NullPointerException("null cannot be cast to non-null type com.facebook.internal.FacebookRequestErrorClassification")
    }

    /**
     * Under this instance's lock, creates the shared w_2 from the broadcast manager for k.a() and
     * e_2(3) on the first call only, then returns the cached object.
     */
    @Synchronized
    fun getInstance(): w_2 {
        if (w_2.e == null) {
            val broadcastManager = BroadcastManager.getInstance(k.a())
            w_2.e = w_2(broadcastManager, e_2(3))
        }
        return w_2.e ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    /**
     * Writes a debug notice only when the tag is loggable at level 3 (Log.DEBUG); the bundle
     * itself is never read.
     */
    override fun logToAnalytics(events: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null)
        }
    }

    /**
     * Returns a new empty track for every id and type.
     */
    override fun track(id: Int, type: Int): SessionTrack = EmptySessionTrack()

    /**
     * Ignores the prior result and returns an already-completed task holding true, so a
     * continuation chain proceeds at once.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true);
    }

    /**
     * Wraps the asynchronous ConsentManager.load call with a coroutine.
     * Suspends the current coroutine until one of the load listeners resumes it.
     */
    suspend fun loadConsent(context: Context): Any? = suspendCancellableCoroutine<LoggerHolder> { continuation ->
        ConsentManager.load(
            context,
            b_2(continuation),
            TaskContinuationResumer(continuation)
        )
    }.value

    companion object {
        @JvmField
        var instance: AppSupport? = null

        @JvmStatic
        fun createTypeface(family: String?, weight: FontWeight, style: Int): Typeface {
            // Typeface.DEFAULT is returned only when the style matches 0, the weight is NORMAL and
            // there is no family. Every other case resolves a platform style first.
            return if (FontStyleUtils.matches(style, 0) &&
                weight == FontWeight.NORMAL &&
                (family == null || family.isEmpty())) {
                Typeface.DEFAULT
            } else {
                val typefaceStyle = TypefaceStyles.resolveStyle(weight, style)
                // An empty family is treated like null and uses defaultFromStyle; any other name
                // goes through Typeface.create.
                if (family == null || family.isEmpty()) Typeface.defaultFromStyle(typefaceStyle) else Typeface.create(family, typefaceStyle)
            }
        }

        @JvmStatic
        fun createDefaultErrorClassification(): FacebookRequestErrorClassification {
            // Eight codes, five here and three in the next map, each mapped to a null subcode set;
            // the remaining constructor arguments are all null.
            val errorCodes = hashMapOf<Int, Set<Int>?>(2 to null, 4 to null, 9 to null, 17 to null, 341 to null)
            val otherErrorCodes = hashMapOf<Int, Set<Int>?>(102 to null, 190 to null, 412 to null)
            return FacebookRequestErrorClassification(null, errorCodes, otherErrorCodes, null, null, null)
        }

        @JvmStatic
        fun createLinePath(startX: Float, startY: Float, endX: Float, endY: Float): Path {
            val path = Path()
            // moveTo comes first so the segment starts at the given point rather than at the
            // origin.
            path.moveTo(startX, startY)
            path.lineTo(endX, endY)
            return path
        }

        @JvmStatic
        fun parseErrorClassification(json: JSONObject) : HashMap<Int, HashSet<Int>?>? {
            val items = json.optJSONArray("items")
            if (items == null || items.length() == 0) {
                return null
            }
            val classification = HashMap<Int, HashSet<Int>?>()
            val length = items.length()
            if (length > 0) {
                var index = 0
                while (true) {
                    val nextIndex = index + 1
                    val item = items.optJSONObject(index)
                    // Entries that are not objects are skipped, and so is code 0, which is also
                    // what a missing code reads as.
                    if (item != null) {
                        val code = item.optInt("code")
                        if (code != 0) {
                            val subcodes = item.optJSONArray("subcodes")
                            // Missing or empty subcodes store null, while a list holding only
                            // zeros stores an empty set; a later item with the same code replaces
                            // the earlier entry.
                            val subcodeSet = if (subcodes == null || subcodes.length() <= 0) {
                                null
                            } else {
                                val codes = HashSet<Int>()
                                val subcodeCount = subcodes.length()
                                if (subcodeCount > 0) {
                                    var subIndex = 0
                                    while (true) {
                                        val nextSubIndex = subIndex + 1
                                        val subcode = subcodes.optInt(subIndex)
                                        if (subcode != 0) {
                                            codes.add(subcode)
                                        }
                                        // The bound is tested after each element, which the
                                        // nonzero count checked above makes safe.
                                        if (nextSubIndex >= subcodeCount) {
                                            break
                                        }
                                        subIndex = nextSubIndex
                                    }
                                }
                                codes
                            }
                            classification[code] = subcodeSet
                        }
                    }
                    if (nextIndex >= length) {
                        break
                    }
                    index = nextIndex
                }
            }
            return classification
        }

        /**
         * Returns whether the format's MIME type is one of the supported subtitle types.
         */
        @JvmStatic
        fun isSubtitleMimeType(format: Format): Boolean {
            // Matching is exact and case-sensitive against eight MIME types, so a type with
            // appended parameters or different casing does not match.
            return ("text/x-ssa" == format.n ||
                    "text/vtt" == format.n ||
                    "application/ttml+xml" == format.n ||
                    "application/x-mp4-vtt" == format.n ||
                    "application/x-subrip" == format.n ||
                    "application/x-quicktime-tx3g" == format.n ||
                    "application/pgs" == format.n ||
                    "application/dvbsubs" == format.n)
        }
    }
}
