/*
 * Bundles many interface implementations in one class. It parses a remote services JSON into
 * per-service configuration objects, routes an app event through guarded logging and optional
 * on-device processing, builds typefaces, picks retry delays and fallbacks for load errors, and
 * supplies fixed-value or empty media stubs. Most logic lives in companion static methods, and the
 * instance overrides delegate to them: parse to createBackoffPolicy, createDefault and createNamed
 * to createTypeface, loadServices to parseServices. State shared through k is touched inside
 * synchronized blocks on k.c() and behind CrashGuard checks, which skip a step while a class is
 * marked as crashing and report errors thrown by a step instead of rethrowing them.
 */
package app.analytics

import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import asynccodec.AsyncCodecAdapterFactory
import chunk.ChunkIterator
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import com.android.installreferrer.api.InstallReferrerClient
import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.H1_2
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.networking.f_2
import com.facebook.Profile
import com.facebook.appevents.h_2
import com.facebook.appevents.k
import com.facebook.d_2
import com.facebook.internal.j_2
import com.facebook.internal.s_2
import com.facebook.internal.t_2
import com.facebook.v_2
import com.facebook.w_2
import crash.CrashGuard
import datasource.CleartextNotPermittedException
import datasource.DataSourceException
import datasource.InvalidResponseCodeException
import extractor.ExtractorInput
import extractor.SeekMap
import extractor.StreamSeeker
import extractor.UnseekableSeekMap
import fallback.FallbackOptions
import fallback.FallbackSelection
import app.lambda2.FontFamily
import app.lambda2.FontProvider
import app.lambda2.FontStyleUtils
import app.lambda2.FontWeight
import geometry.RectFactory
import graphics.Outline
import graphics.RectangleOutline
import graphics.Spacing
import io.sentry.android.core.F
import java.io.FileNotFoundException
import java.io.IOException
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.collections.M_2
import kotlin.collections.N_2
import kotlin.reflect.KClass
import loader.UnexpectedLoaderException
import loading.LoadErrorInfo
import media.MimeTypes
import media.ParserException
import ondevice.OnDeviceProcessing
import org.json.JSONObject
import seek.SeekTimestampConverter
import settings.AppSettings
import settings.EventLimits
import settings.FeatureFlags
import settings.SettingsParser
import storage.LockBasedStorageManager
import storage.StorageManager
import tasks.IndexedRunnable
import traversal.TraversalNode
import unit.Density
import unit.LayoutDirection
import util.MediaLog
import util.MediaUtil

/**
 * Each interface is satisfied independently, and many overrides return constants or do nothing, so
 * an instance carries no state beyond variant.
 */
class AnalyticsConfigLoader : TraversalNode, FontProvider, SettingsParser, CodecAdapterFactory,
    SeekTimestampConverter, ChunkIterator, AdUnitParams, d_2, Spacing, StreamSeeker, F {

    // Selects the behaviour of toString().
    @JvmField
    val variant: Int

    /**
     * Only this constructor lets a caller pick variant, so it is the only way to get the value 24
     * that changes toString.
     */
    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * The arguments are not stored, so variant is fixed at 26 and toString falls back to the
     * default.
     */
    constructor(storageManager: StorageManager, samWithReceiverResolvers: M_2) {
        variant = 26
        storageManager as LockBasedStorageManager
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * None of the five maps is kept; the only effect is fixing variant at 10.
     */
    constructor(
        class2ContextualFactory: N_2,
        polyBase2Serializers: N_2,
        polyBase2DefaultSerializerProvider: N_2,
        polyBase2NamedSerializers: N_2,
        polyBase2DefaultDeserializerProvider: N_2
    ) {
        variant = 10
    }

    companion object {

        /**
         * Each top-level key is optional; a missing block yields null for that slot, so the result
         * can hold any mix of present and absent configs. Every block defaults tmax to 15000 when
         * the key is absent, and the booleans default to false.
         */
        @JvmStatic
        fun parseServices(json: JSONObject): f_2 {
            val appsFlyerServiceConfig =
                json.optJSONObject("appsflyer")?.let { appsFlyer ->
                    val devKey = appsFlyer.optString("dev_key")
                    val appId = appsFlyer.optString("app_id")
                    val adId = appsFlyer.optString("ad_id")
                    val conversionKeys =
                        appsFlyer.optJSONArray("conversion_keys").asList()
                    val eventTracking = appsFlyer.optBoolean("event_tracking", false)
                    val revenueEventTracking =
                        appsFlyer.optBoolean("ad_revenue_tracking", false)
                    val tmax = appsFlyer.optLong("tmax", 15000L)
                    val mode = appsFlyer.optString("mode")
                    val sendLog = appsFlyer.optBoolean("internal_event_tracking", false)
                    // The argument order differs from the read order: sendLog is passed before
                    // tmax and mode, so keep these positions in step with the b_2 constructor when
                    // adding fields.
                    com.appodeal.ads.networking.b_2(
                        devKey,
                        appId,
                        adId,
                        conversionKeys,
                        eventTracking,
                        revenueEventTracking,
                        sendLog,
                        tmax,
                        mode
                    )
                }
            val adjustServiceConfig =
                json.optJSONObject("adjust")?.let { adjust ->
                    val appToken = adjust.optString("app_token")
                    val events = adjust.optJSONObject("events").toMap()
                    val environment = adjust.optString("environment")
                    val eventTracking = adjust.optBoolean("event_tracking", false)
                    val revenueTracking =
                        adjust.optBoolean("ad_revenue_tracking", false)
                    val tmax = adjust.optLong("tmax", 15000L)
                    val mode = adjust.optString("mode")
                    // environment is passed before events, the reverse of the order they were read
                    // in.
                    com.appodeal.ads.networking.a_2(
                        appToken,
                        environment,
                        events,
                        eventTracking,
                        revenueTracking,
                        tmax,
                        mode
                    )
                }
            val facebookServiceConfig =
                json.optJSONObject("facebook_analytics")?.let { fb ->
                    val eventTracking = fb.optBoolean("event_tracking", false)
                    val revenueTracking = fb.optBoolean("ad_revenue_tracking", false)
                    val tmax = fb.optLong("tmax", 15000L)
                    // tmax goes first here, unlike the other service blocks where it comes near
                    // the end.
                    com.appodeal.ads.networking.c_2(
                        tmax,
                        eventTracking,
                        revenueTracking
                    )
                }
            val firebaseServiceConfig =
                json.optJSONObject("firebase")?.let { firebase ->
                    val configKeys =
                        firebase.optJSONArray("config_keys").asList()
                    // A missing key and an explicit 0 both read as 0 and become null. For example,
                    // 3600 stays 3600 while 0 is passed to d_2 as null.
                    val expirationDuration =
                        firebase.optLong("expiration_duration").takeIf { it != 0L }
                    val eventTracking = firebase.optBoolean("event_tracking", false)
                    val revenueTracking =
                        firebase.optBoolean("ad_revenue_tracking", false)
                    // When the key is absent, the revenue event name falls back to
                    // "custom_ad_impression" rather than an empty string.
                    val revenueEvent =
                        firebase.optString("ad_revenue_key", "custom_ad_impression")
                    val tmax = firebase.optLong("tmax", 15000L)
                    val mode = firebase.optString("mode")
                    val internalEvent =
                        firebase.optBoolean("internal_event_tracking", false)
                    com.appodeal.ads.networking.d_2(
                        configKeys,
                        expirationDuration,
                        eventTracking,
                        revenueTracking,
                        internalEvent,
                        revenueEvent,
                        tmax,
                        mode
                    )
                }
            val sentryServiceConfig =
                json.optJSONObject("sentry_analytics")?.let { sentry ->
                    val dsn = sentry.optString("sentry_dsn")
                    // Defaults differ per field: environment "production", breadcrumbs "off" and
                    // max_breadcrumbs 100. Every key here, unlike the other blocks, carries a
                    // "sentry_" prefix except the last four.
                    val environment = sentry.optString("sentry_environment", "production")
                    val collectThreads = sentry.optBoolean("sentry_collect_threads", false)
                    val eventTracking = sentry.optBoolean("sentry_event_tracking", false)
                    val viewHierarchy = sentry.optBoolean("attach_view_hierarchy", false)
                    val breadcrumbsLevel = sentry.optString("breadcrumbs", "off")
                    val maxBreadcrumbs = sentry.optInt("max_breadcrumbs", 100)
                    val internalEvent =
                        sentry.optBoolean("internal_event_tracking", false)
                    val tmax = sentry.optLong("tmax", 15000L)
                    com.appodeal.ads.networking.e_2(
                        dsn,
                        environment,
                        collectThreads,
                        eventTracking,
                        viewHierarchy,
                        breadcrumbsLevel,
                        maxBreadcrumbs,
                        internalEvent,
                        tmax
                    )
                }

            // The five configs are passed positionally, so their order must match the f_2
            // constructor.
            return f_2(
                appsFlyerServiceConfig,
                adjustServiceConfig,
                facebookServiceConfig,
                firebaseServiceConfig,
                sentryServiceConfig
            )
        }

        /**
         * Runs three independent stages, each guarded separately, so a failure in one does not
         * stop the next. First the event is handed to h_2.b; then it is optionally sent for
         * on-device processing; finally a warning is logged when no activation has been recorded.
         */
        @JvmStatic
        fun logAppEvent(
            appEvent: com.facebook.appevents.e_2,
            accessTokenAppId: com.facebook.appevents.b_2
        ) {
            // The task is queued on h_2.b, not run here; only errors thrown while submitting are
            // caught.
            if (!CrashGuard.isCrashing(h_2::class.java)) {
                try {
                    h_2.b.execute(com.amazon.aps.ads.util.adview.c_2(14, accessTokenAppId, appEvent))
                } catch (thr: Throwable) {
                    CrashGuard.handle(h_2::class.java, thr)
                }
            }
            val isOnDeviceProcessingEnabled =
                com.facebook.internal.l_2.b(j_2.OnDevicePostInstallEventProcessing)
            val eventName = appEvent.f
            val isImplicitPurchase = appEvent.c

            // The labelled run block lets the inner catch abandon only on-device processing with
            // return@onDeviceProcessing while still reaching the activation check below.
            run onDeviceProcessing@{
                if (isOnDeviceProcessingEnabled && OnDeviceProcessing.isEnabled()) {
                    val appId = accessTokenAppId.b
                    if (!CrashGuard.isCrashing(OnDeviceProcessing::class.java)) {
                        try {
                            val processing = OnDeviceProcessing.instance
                            if (!CrashGuard.isCrashing(processing)) {
                                var isSuggestedEvent = false
                                // Only implicit purchases are filtered against
                                // OnDeviceProcessing.eventNames; other events go straight through.
                                // For example, an implicit purchase whose name is not in that set
                                // is dropped, while a non-purchase event is always forwarded.
                                if (isImplicitPurchase) {
                                    try {
                                        isSuggestedEvent =
                                            OnDeviceProcessing.eventNames.contains(eventName)
                                    } catch (thr2: Throwable) {
                                        CrashGuard.handle(processing, thr2)
                                        return@onDeviceProcessing
                                    }
                                }
                                // Forwarding is queued on the executor from com.facebook.k.c(), so
                                // this method returns before the event is processed.
                                if (!isImplicitPurchase || isSuggestedEvent) {
                                    com.facebook.k.c().execute(
                                        com.amazon.aps.ads.util.adview.c_2(27, appEvent, appId)
                                    )
                                }
                            }
                        } catch (thr22: Throwable) {
                            CrashGuard.handle(OnDeviceProcessing::class.java, thr22)
                        }
                    }
                }
            }

            // The activation check is skipped entirely for implicit purchases.
            if (!isImplicitPurchase) {
                var activateAppRequested = false
                if (!CrashGuard.isCrashing(k::class.java)) {
                    try {
                        // If CrashGuard blocks the read or it throws, activateAppRequested stays
                        // false, so the code below treats activation as not yet requested.
                        activateAppRequested = k.g
                    } catch (th: Throwable) {
                        CrashGuard.handle(k::class.java, th)
                    }
                }
                // The first "fb_mobile_activate_app" event sets k.g; any other event seen while
                // k.g is false only logs the warning, and k.g is left unchanged.
                if (!activateAppRequested) {
                    if (eventName == "fb_mobile_activate_app") {
                        if (!CrashGuard.isCrashing(k::class.java)) {
                            try {
                                k.g = true
                            } catch (th2: Throwable) {
                                CrashGuard.handle(k::class.java, th2)
                            }
                        }
                    } else {
                        t_2.c.u(
                            v_2.APP_EVENTS,
                            "AppEvents",
                            "Warning: Please call AppEventsLogger.activateApp(...)from the long-lived activity's onResume() methodbefore logging other app events."
                        )
                    }
                }
            }
        }

        /**
         * fontStyle 1 is read as italic. Any other style value, including 0, yields a non-italic
         * typeface.
         */
        @JvmStatic
        fun createTypeface(name: String?, fontWeight: FontWeight, fontStyle: Int): Typeface {

            // Shortcut: style 0, Normal weight and no name return the shared default instance
            // without creating a new typeface.
            if (FontStyleUtils.isEqual(fontStyle, 0) && fontWeight == FontWeight.Normal && (name == null || name.isEmpty())) {
                return Typeface.DEFAULT
            }

            // A named family is first created at NORMAL and then re-weighted. For example, a
            // weight of 700 with style 1 produces a bold-weight italic derived from that family;
            // with no name, the system default is the base.
            return Typeface.create(
                if (name == null) Typeface.DEFAULT else Typeface.create(name, Typeface.NORMAL),
                fontWeight.weight,
                FontStyleUtils.isEqual(fontStyle, 1)
            )
        }

        /**
         * The source argument is not read, so every call returns the same fixed settings apart
         * from the expiry time.
         */
        @JvmStatic
        fun createBackoffPolicy(source: com.appodeal.ads.utils.reflection.a_2): AppSettings {
            val eventLimits = EventLimits(8)
            val featureFlags = FeatureFlags(true, false, false)
            // 3_600_000 ms is one hour, so the settings expire one hour after this call.
            val expires = System.currentTimeMillis() + 3_600_000
            return AppSettings(expires, eventLimits, featureFlags, 10.0, 1.2, 60)
        }

        /**
         * The class is registered with M_2.b as its type-argument serializers. Because register
         * has an empty body, this call currently has no effect.
         */
        @JvmStatic
        fun registerSerializerFor(loader: AnalyticsConfigLoader, kClass: KClass<*>) {
            loader.register(kClass, M_2.b)
        }

        /**
         * Only an InvalidResponseCodeException with one of the listed HTTP statuses can produce a
         * selection; any other exception returns null.
         */
        @JvmStatic
        fun getFallbackSelection(
            fallbackOptions: FallbackOptions,
            loadErrorInfo: LoadErrorInfo
        ): FallbackSelection? {
            val exception = loadErrorInfo.exception
            if (exception is InvalidResponseCodeException) {
                val statusCode = exception.responseCode
                if (statusCode == 403 || statusCode == 404 || statusCode == 410 || statusCode == 416 || statusCode == 500 || statusCode == 503) {
                    // At least two locations must remain after exclusions. For example, 3
                    // locations with 1 excluded leaves 2, so the selection is returned; 2 with 1
                    // excluded leaves 1, so the result is null.
                    if (fallbackOptions.numberOfLocations - fallbackOptions.numberOfExcludedLocations > 1) {
                        return FallbackSelection(2, 60000L)
                    }
                    return null
                }
            }
            return null
        }

        /**
         * Returns null rather than throwing when CrashGuard has marked k as crashing; otherwise
         * the result is always AUTO.
         */
        @JvmStatic
        fun getDefaultAppEventsMode(): com.facebook.appevents.j_2? {
            synchronized(k.c()) {
                if (CrashGuard.isCrashing(k::class.java)) {
                    return null
                }
                try {
                    return com.facebook.appevents.j_2.AUTO
                } catch (th: Throwable) {
                    CrashGuard.handle(k::class.java, th)
                    return null
                }
            }
        }

        /**
         * startConnection is asynchronous in the install referrer library, so the stored referrer
         * read at the end reflects earlier runs, not the connection started by this call.
         */
        @JvmStatic
        fun fetchInstallReferrer(): String? {
            val callback = io.sentry.hints.j_2()
            // A connection is attempted only while "is_referrer_updated" is false in the
            // preferences; exceptions from starting it are swallowed so this method still returns
            // the stored value.
            if (!com.facebook.k.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                    .getBoolean("is_referrer_updated", false)
            ) {
                val referrerClient = InstallReferrerClient.newBuilder(com.facebook.k.a()).build()
                val installReferrerStateListener = s_2(referrerClient, callback)
                try {
                    referrerClient.startConnection(installReferrerStateListener)
                } catch (e: Exception) {
                }
            }
            // Yields null until some earlier connection has stored "install_referrer".
            return com.facebook.k.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                .getString("install_referrer", null)
        }

        // Returns -9223372036854775807L when the error is not retried.
        @JvmStatic
        fun getRetryDelayMs(loadErrorInfo: LoadErrorInfo): Long {
            // Walks the cause chain so that a wrapped DataSourceException is still found.
            var cause: Throwable? = loadErrorInfo.exception
            // These four exception types are never retried, whatever their causes.
            if (cause !is ParserException && cause !is FileNotFoundException
                && cause !is CleartextNotPermittedException && cause !is UnexpectedLoaderException
            ) {
                while (true) {
                    if (cause == null) {
                        // The delay grows by one second per earlier attempt and is capped at 5
                        // seconds. For example, errorCount 1 gives 0, 3 gives 2000 and 9 gives
                        // 5000.
                        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000).toLong()
                    }
                    // A DataSourceException with reason 2008 anywhere in the chain stops the walk
                    // and falls through to the no-retry value.
                    if (cause is DataSourceException && cause.reason == 2008) {
                        break
                    }
                    cause = cause.cause
                }
            }
            return -9223372036854775807L
        }

        /**
         * Idempotent through the lock: only the call that finds k.b() null creates an executor and
         * reaches the scheduling below.
         */
        @JvmStatic
        fun scheduleDailyTask() {

            synchronized(k.c()) {
                // This return leaves the whole method, not just the synchronized block, so later
                // calls never schedule a second periodic task.
                if (k.b() != null) {
                    return
                }
                val executor = ScheduledThreadPoolExecutor(1)
                if (!CrashGuard.isCrashing(k::class.java)) {
                    try {
                        k.d = executor
                    } catch (th: Throwable) {
                        CrashGuard.handle(k::class.java, th)
                    }
                }
            }

            // Scheduling happens outside the lock. It relies on the executor stored above being
            // returned by k.b(); if it is still null, an IllegalStateException is thrown.
            val runnable = IndexedRunnable(17)

            val executor: ScheduledThreadPoolExecutor = k.b()
                ?: throw IllegalStateException("Required value was null.")
            // The task runs at once and then every 86400 seconds, which is once a day, on a
            // single-thread executor.
            executor.scheduleAtFixedRate(
                runnable,
                0L,
                86400L,
                TimeUnit.SECONDS
            )
        }

        @JvmStatic
        fun updateUserProfile(
            jSONObject: JSONObject?
        ) {
            val userId = jSONObject?.optString("id")
            // When the JSON object is missing, only a warning is logged and no profile is stored.
            if (jSONObject == null || userId == null) {
                Log.w("Profile", "No user ID returned on Me request")
            } else {
                val link = jSONObject.optString("link")
                // The explicit null default leaves the picture Uri null when the key is absent,
                // instead of parsing an empty string.
                val picture = jSONObject.optString("profile_picture", null)
                val profile = Profile(
                    userId,
                    jSONObject.optString("first_name"),
                    jSONObject.optString("middle_name"),
                    jSONObject.optString("last_name"),
                    jSONObject.optString("name"),
                    if (link != null) Uri.parse(link) else null,
                    if (picture != null) Uri.parse(picture) else null
                )
                w_2.d.q().a(profile, true)
            }

        }

    }

    /**
     * Always reports -1, and the input is left unread.
     */
    override fun read(input: ExtractorInput): Long = -1L

    override fun parse(source: com.appodeal.ads.utils.reflection.a_2, json: JSONObject): AppSettings {
        return createBackoffPolicy(source)
    }

    /**
     * Every stream handled through this factory is reported as unseekable.
     */
    override fun createSeekMap(): SeekMap = UnseekableSeekMap(-9223372036854775807L)

    override fun createDefault(fontWeight: FontWeight, fontStyle: Int): Typeface {
        return createTypeface(null, fontWeight, fontStyle)
    }

    /**
     * The rectangle starts at offset 0 and spans size; layoutDirection and density do not affect
     * the result.
     */
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
        return RectangleOutline(RectFactory.fromOffsetAndSize(0L, size))
    }

    override fun f(): String {
        return "fb_extend_sso_token"
    }

    override fun createNamed(familyName: FontFamily, fontWeight: FontWeight, fontStyle: Int): Typeface {
        return createTypeface(familyName.name, fontWeight, fontStyle)
    }

    /**
     * next() always returns false, so the iterator is always empty and neither time getter has a
     * valid chunk to report.
     */
    override fun getChunkEndTimeUs(): Long = throw NoSuchElementException()

    override fun getChunkStartTimeUs(): Long = throw NoSuchElementException()

    /**
     * Any failure inside mapCatching becomes a failed Result rather than an exception. This covers
     * a response that is not a JSONObject (the cast throws), a null response and a missing
     * "services" key (requireNotNull throws).
     */
    suspend fun loadServices(): Result<f_2> =
        H1_2.a.a().mapCatching { response ->
            val json = requireNotNull(response as JSONObject?)
            val services = requireNotNull(json.optJSONObject("services"))
            parseServices(services)
        }

    // The asynchronous adapter is only used from API 31 on.
    @Throws(IOException::class)
    override fun createAdapter(configuration: CodecConfiguration): CodecAdapter {
        // The first comparison adds nothing beyond the second, so the effective threshold is SDK
        // 31.
        val sdkInt = MediaUtil.SDK_INT
        if (sdkInt >= 23 && sdkInt >= 31) {
            val trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType)
            MediaLog.info(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + MediaUtil.getTrackTypeString(trackType)
            )
            return AsyncCodecAdapterFactory(trackType).createAdapter(configuration)
        }
        // Below SDK 31, adapter creation is delegated to a fresh a_2 instance.
        return com.appodeal.ads.utils.reflection.a_2().i(configuration)
    }

    override fun k(): String {
        return "oauth/access_token"
    }

    fun register(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
    }

    /**
     * Always false, so callers iterating chunks see no elements.
     */
    override fun next(): Boolean = false

    /**
     * Only 7 maps to something other than 3. For example, 7 gives 6, while 0, 6 and 8 all give 3.
     */
    fun mapCode(value: Int): Int = if (value == 7) 6 else 3

    /**
     * Seeking keeps no state, and timeUsToTargetTime below returns its input unchanged.
     */
    override fun startSeek(timeUs: Long) {}

    override fun timeUsToTargetTime(timeUs: Long) = timeUs

    /**
     * Only variant 24 has its own label; the two dependency constructors fix variant at 26 or 10,
     * so they always fall through to the default implementation.
     */
    override fun toString(): String {
        return when (variant) {
            24 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
