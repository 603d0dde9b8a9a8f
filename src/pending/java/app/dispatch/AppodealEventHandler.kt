/*
 * Bundles four captured values into one object that acts as the callback for several ad and
 * crash-reporting listener interfaces. Each callback casts owner, context, params and extra back
 * to the types it needs and forwards them, together with its own arguments, to another method.
 * Which constructor built the instance decides which callbacks can work, because every override
 * casts the fields differently and a wrong type throws ClassCastException. The four fields are
 * never reassigned. The larger bodies either enrich a Sentry event with app, user and device data,
 * send cached event files from a directory, or build an AdMob native banner view.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater

import com.applovin.impl.a0_2
import com.applovin.impl.cc_2
import com.applovin.impl.dc_2
import com.applovin.impl.h0_2
import com.applovin.impl.kb_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.sdk.AppLovinAdLoadListener
import com.appodeal.ads.adapters.admob.R
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.ext.toMap
import com.appodeal.ads.modules.common.internal.data.ApplicationData
import com.appodeal.ads.modules.common.internal.data.DeviceData
import com.appodeal.ads.modules.common.internal.data.UserPersonalData
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import com.appodeal.ads.utils.Log
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.target.d1_2
import com.my.target.eb_2

import io.bidmachine.A0_2
import io.bidmachine.Executable
import io.bidmachine.protobuf.InitResponse
import io.sentry.ILogger
import io.sentry.Z0_2
import io.sentry.e1_2
import io.sentry.m1_2
import io.sentry.protocol.DebugImage
import io.sentry.protocol.E

import java.io.File

import kotlin.collections.W_2
import kotlin.math.pow
import kotlin.text.StringsKt

import org.json.JSONObject

import filter.CacheFileFilter
import util.ErrorUtils

/**
 * Keeps four captured values and serves as the callback for several SDK listener interfaces.
 */
class AppodealEventHandler :
    eb_2.a_2,
    com.applovin.impl.sdk.d_2.a_2,
    com.applovin.impl.sdk.c_2.c_3,
    dc_2.a_2,
    com.applovin.impl.r_2.b_2,
    NativeAd.OnNativeAdLoadedListener,
    m1_2,
    Executable<Any?> {

    /**
     * This is the layout for enrichEvent: owner holds the application data, params the user data,
     * extra the device data and context the Context, matching that method's non-null casts.
     */
    constructor(
        context: Context?,
        applicationData: ApplicationData?,
        userData: UserPersonalData?,
        deviceData: DeviceData?,
    ) {
        this.context = context
        this.owner = applicationData
        this.params = userData
        this.extra = deviceData
    }

    /**
     * This is the layout for onNativeAdLoaded; owner is the banner holder that later receives the
     * loaded ad and its view.
     */
    constructor(
        bannerAd: com.appodeal.ads.adapters.admobnative.banner.b_2?,
        applicationContext: Context?,
        adTypeParams: UnifiedBannerParams?,
        callback: UnifiedBannerCallback?,
    ) {
        this.owner = bannerAd
        this.context = applicationContext
        this.params = adTypeParams
        this.extra = callback
    }

    /**
     * This is the general form used by the remaining callbacks; callers must pass values in
     * exactly the positions each override casts them from.
     */
    constructor(owner: Any?, params: Any?, context: Any?, extra: Any?) {
        this.owner = owner
        this.params = params
        this.context = context
        this.extra = extra
    }

    /**
     * Only the parameter order and the String type of extra differ from the previous constructor,
     * which lets callers pick a constructor by argument types. The string goes to extra, where
     * a(String?), processCachedFiles and execute read it.
     */
    constructor(owner: Any?, extra: String?, params: Any?, context: Any?) {
        this.owner = owner
        this.extra = extra
        this.params = params
        this.context = context
    }

    /**
     * Every callback casts these untyped fields on use. A nullable cast lets null through to the
     * callee, but a non-null cast such as owner as d1_2 throws NullPointerException on null.
     */
    @JvmField
    val owner: Any?

    @JvmField
    val context: Any?

    @JvmField
    val params: Any?

    @JvmField
    val extra: Any?

    override fun a(activity: Activity?) {
        // The fields are passed in the order owner, params, context, extra, followed by the sdk
        // cast from extra and the activity. A null activity passes through as null.
        val sdk = extra as com.applovin.impl.sdk.j_2?
        val detailActivity = activity as MaxDebuggerAdUnitDetailActivity?
        com.applovin.impl.x_2.c(
            owner as cc_2?,
            params as com.applovin.impl.z_2?,
            context as a0_2?,
            sdk,
            detailActivity
        )
    }

    /**
     * The stored values are passed first and the section and cell received here are passed last,
     * so the callee gets both the captured state and the clicked cell.
     */
    override fun a(section: kb_2?, cell: cc_2?) {
        val item = context as com.applovin.impl.z_2?
        val listItem = extra as a0_2?
        com.applovin.impl.x_2.b(
            owner as com.applovin.impl.x_2?,
            params as com.applovin.impl.sdk.j_2?,
            item,
            listItem,
            section,
            cell
        )
    }

    /**
     * The ad received by the load callback is appended after the stored service, listener, JSON
     * object and request.
     */
    override fun a(ad: com.applovin.impl.sdk.ad.b_2?) {
        val json = context as JSONObject?
        val request = extra as h0_2?
        AppLovinAdServiceImpl.d(
            owner as AppLovinAdServiceImpl?,
            params as AppLovinAdLoadListener?,
            json,
            request,
            ad
        )
    }

    /**
     * Like the single-ad callback, but the pending value from context and the received string are
     * forwarded as well.
     */
    override fun a(ad: com.applovin.impl.sdk.ad.b_2?, value: String?) {
        val pending = context as com.applovin.impl.sdk.c_2.a_2?
        val request = extra as h0_2?
        com.applovin.impl.sdk.d_2.b(
            owner as com.applovin.impl.sdk.d_2?,
            params as com.applovin.impl.sdk.d_2.a_2?,
            pending,
            request,
            ad,
            value
        )
    }

    /**
     * owner is cast without a question mark, so this callback requires a non-null owner, while
     * params, context and extra may be null.
     */
    override fun a(value: String?) {
        val targetContext = context as Context?
        val name = extra as String?
        (owner as d1_2).a(params as com.my.target.b_2?, targetContext, name, value)
    }

    /**
     * Runs the steps in a fixed order and returns the same event object it received. It marks
     * exceptions, sets the user, picks a network, then writes tags, an appodeal context and a
     * debug image. All four fields are cast non-null, so only an instance from the first
     * constructor with non-null arguments works here.
     */
    fun enrichEvent(event: Z0_2, hint: io.sentry.v_2): Z0_2 {
        val appContext = context as Context
        val applicationData = owner as ApplicationData
        val userData = params as UserPersonalData
        val deviceData = extra as DeviceData
        val decimalFormat = com.appodeal.ads.services.sentry_analytics.c_2.a

        // Exceptions without a mechanism are marked as caught by the SDK
        val exceptions = event.v?.values
        if (exceptions != null) {
            for (exception in exceptions as Iterable<io.sentry.protocol.s_2>) {
                // An exception that already has a mechanism keeps it. Only missing ones get this
                // marker, whose type string the was_caught tag below looks for.
                if (exception.h == null) {
                    val mechanism = io.sentry.protocol.j_2()
                    mechanism.b = "CaughtExceptionHandler"
                    mechanism.c = "This exception was caught by the Appodeal SDK"
                    mechanism.f = true
                    exception.h = mechanism
                }
            }
        }

        // The object assigned to event.k carries only the package name taken from the application
        // data.
        val user = E()
        user.d = applicationData.getPackageName(appContext)
        event.k = user

        // A device entry already on the event takes precedence: its memory and storage values
        // replace the DeviceData figures in the tags below.
        val device = event.c.d(io.sentry.protocol.f_2::class.java, "device") as io.sentry.protocol.f_2?
        val osPair = "os" to "Android"
        val osVersionPair = "os.version" to deviceData.osBuildVersion
        val releasePair = "release" to applicationData.sdkVersion
        val lastResumedActivityName = applicationData.lastResumedActivityName
        val hintData = hint.d
        val networks = com.appodeal.ads.services.sentry_analytics.b_2.a

        // The crash is attributed to a network by the last activity, then by the hint, then by the event itself
        var network: String? = null
        // Each lookup runs only when the earlier ones left network null. In every lookup,
        // firstOrNull ?: 0 turns "no entry matched" into 0, which the checks treat as no match.
        if (lastResumedActivityName != null) {
            val match = networks.firstOrNull {
                StringsKt.C(lastResumedActivityName, com.appodeal.ads.services.sentry_analytics.b_2.a(it), true)
            } ?: 0
            if (match != 0) {
                network = com.appodeal.ads.services.sentry_analytics.b_2.b(match)
            }
        }
        if (network == null) {
            // The hint lookup needs both hint.d and its b part; when either is null this step is
            // skipped.
            val hintDetails = hintData?.b
            if (hintDetails != null) {
                val match = networks.firstOrNull {
                    com.appodeal.ads.services.sentry_analytics.c_2.a(it, 3, hintDetails.c)
                } ?: 0
                if (match != 0) {
                    network = com.appodeal.ads.services.sentry_analytics.b_2.b(match)
                }
            }
        }
        if (network == null) {
            val match = networks.firstOrNull {
                com.appodeal.ads.services.sentry_analytics.c_2.b(event, it)
            } ?: 0
            // If the third lookup also fails, network becomes UserApp, so the network tag is never
            // null.
            network = if (match != 0) com.appodeal.ads.services.sentry_analytics.b_2.b(match) else null
            if (network == null) {
                network = "UserApp"
            }
        }

        // Byte counts are converted to gigabytes by dividing by 1024 cubed, so 4294967296 bytes
        // gives 4.0 before decimalFormat formats it. Every tag value except last_activity is
        // converted to a string.
        event.b(
            W_2.h(
                osPair,
                osVersionPair,
                releasePair,
                "network" to network,
                "target_sdk" to applicationData.getTargetSdkVersion(appContext),
                "idfa" to userData.ifa,
                "framework" to applicationData.frameworkName,
                "framework_version" to applicationData.frameworkVersion,
                "plugin_version" to applicationData.pluginVersion,
                "package" to applicationData.getPackageName(appContext),
                "package_version" to applicationData.getVersionName(appContext),
                "package_code" to applicationData.getVersionCode(appContext).toString(),
                "brand" to deviceData.brandName,
                "language" to deviceData.deviceLanguage,
                "manufacturer" to deviceData.brandName,
                "model" to deviceData.modelName,
                "rooted" to deviceData.isDeviceRooted.toString(),
                "device_name" to deviceData.getDeviceName(appContext),
                "simulator" to deviceData.isDeviceEmulator.toString(),
                "timezone" to deviceData.timeZone,
                "country" to userData.country,
                "ram_size_gb" to decimalFormat.format(
                    (device?.o ?: deviceData.getAppRamSize(appContext)).toLong() / 1024.0.pow(3.0)
                ),
                "ram_free_gb" to decimalFormat.format(
                    (device?.p ?: deviceData.getTotalFreeRam(appContext)).toLong() / 1024.0.pow(3.0)
                ),
                "storage_size_gb" to decimalFormat.format(
                    (device?.s ?: deviceData.storageSize).toLong() / 1024.0.pow(3.0)
                ),
                "storage_free_gb" to decimalFormat.format(
                    (device?.t ?: deviceData.storageFree).toLong() / 1024.0.pow(3.0)
                ),
                "low_memory" to deviceData.getLowRamMemoryStatus(appContext).toString(),
                "appodeal_was_initialized" to applicationData.isAppodealInitialized.toString(),
                "appodeal_was_initializing" to applicationData.isAppodealInitializing.toString(),
                "crash_contains_appodeal" to ((networks.firstOrNull {
                    // This repeats the third attribution test on its own. It is true whenever some
                    // entry matches the event itself, even when the network was already chosen
                    // from the activity or the hint.
                    com.appodeal.ads.services.sentry_analytics.c_2.b(event, it)
                } ?: 0) != 0).toString(),
                "segment_id" to applicationData.segmentId.toString(),
                "last_activity" to applicationData.lastResumedActivityName,
                "was_caught" to (event.v?.values?.any {
                    (it as io.sentry.protocol.s_2).h?.b == "CaughtExceptionHandler"
                } ?: false).toString(),
            )
        )

        // Unlike the tags, this context keeps raw values such as numbers, booleans and maps. The
        // token and ext entries are converted with toMap.
        val appodealContext = W_2.h(
            "sdk" to applicationData.sdkVersion,
            "last_activity" to applicationData.lastResumedActivityName,
            "app_key" to applicationData.sdkKey,
            "idfa" to userData.ifa,
            "adidg" to userData.wasAdIdGenerated(),
            "timestamp" to deviceData.timeStamp,
            "framework" to applicationData.frameworkName,
            "framework_version" to applicationData.frameworkVersion,
            "plugin_version" to applicationData.pluginVersion,
            "segment_id" to applicationData.segmentId,
            "session_uuid" to applicationData.sessionUuid,
            "session_uptime" to applicationData.uptime,
            "session_uptime_m" to applicationData.uptimeMono,
            "token" to userData.cachedToken.toMap(),
            "ext" to userData.extraData.toMap(),
            "package" to applicationData.getPackageName(appContext),
            "package_version" to applicationData.getVersionName(appContext),
            "package_code" to applicationData.getVersionCode(appContext),
        )
        // A missing context map is created first so that put has somewhere to write; an existing
        // appodeal entry is replaced.
        if (event.q == null) {
            event.q = HashMap()
        }
        event.q.put("appodeal", appodealContext)

        // Register the ProGuard mapping used to deobfuscate stack traces
        if (event.p == null) {
            // The debug meta and its image list are created only when absent, so the image below
            // is appended after any images already present. Each call adds one more image.
            event.p = io.sentry.protocol.d_2()
        }
        val debugMeta = event.p
        if (debugMeta?.c == null && debugMeta != null) {
            debugMeta.c = ArrayList()
        }
        val images = event.p?.c
        if (images != null) {
            val image = DebugImage()
            image.setType("proguard")
            image.setUuid("8362e94a-0e20-4409-b2ed-dddd1612bacf")
            images.add(image)
        }
        return event
    }

    /**
     * Context must be the cache directory, extra a path label, owner a logger and params the
     * processor. The start and finish messages are logged even when the directory is missing or
     * processing throws.
     */
    fun processCachedFiles() {
        val directory = context as File
        val path = extra as String?
        val sentryLogger = owner as ILogger
        sentryLogger.g(e1_2.DEBUG, "Started processing cached files from %s", path)
        val processor = params as io.sentry.l_2
        val processorLogger = processor.b
        try {
            // The labeled run lets each early check leave with return@processing and still reach
            // the finish log after the try.
            run processing@{
                processorLogger.g(e1_2.DEBUG, "Processing dir. %s", directory.absolutePath)
                if (!directory.exists()) {
                    processorLogger.g(
                        e1_2.WARNING,
                        "Directory '%s' doesn't exist. No cached events to send.",
                        directory.absolutePath
                    )
                    return@processing
                }
                if (!directory.isDirectory) {
                    processorLogger.g(e1_2.ERROR, "Cache dir %s is not a directory.", directory.absolutePath)
                    return@processing
                }
                // listFiles returns null on an I/O error. This unfiltered listing is used only for
                // that check; the filtered listing below reads the directory again.
                val files = directory.listFiles()
                if (files == null) {
                    processorLogger.g(e1_2.ERROR, "Cache dir %s is null.", directory.absolutePath)
                    return@processing
                }
                val cachedFiles = directory.listFiles(CacheFileFilter(processor, 1))
                processorLogger.g(e1_2.DEBUG, "Processing %d items from cache dir %s", if (cachedFiles == null) 0 else cachedFiles.size, directory.absolutePath)
                // A null filtered listing ends processing. Its size was logged above as 0 in that
                // case.
                for (file in cachedFiles ?: return@processing) {
                    if (!file.isFile) {
                        processorLogger.g(e1_2.DEBUG, "File %s is not a File.", file.absolutePath)
                    } else {
                        val absolutePath = file.absolutePath
                        val processedPaths = processor.d
                        // A path already in processor.d is skipped. That same collection is handed
                        // into the hint, so the path can be recorded there once the file is
                        // handled.
                        if (processedPaths.contains(absolutePath)) {
                            processorLogger.g(
                                e1_2.DEBUG,
                                "File '%s' has already been processed so it will not be processed again.",
                                absolutePath
                            )
                        } else {
                            val rateLimiter = processor.a_5.C()
                            // Active rate limiting stops the whole loop rather than skipping one
                            // file, so the remaining files are left for a later run.
                            if (rateLimiter != null && rateLimiter.isLimited(io.sentry.g_2.All)) {
                                processorLogger.g(e1_2.INFO, "DirectoryProcessor, rate limiting active.")
                                break
                            } else {
                                processorLogger.g(e1_2.DEBUG, "Processing file: %s", absolutePath)
                                processor.b(
                                        file,
                                        ErrorUtils.createHint(
                                            io.sentry.k(
                                                processor.c,
                                                processor.b,
                                                absolutePath,
                                                processedPaths
                                            )
                                        )
                                    )
                                // Waits 100 ms only after a file is handed on, so five sent files
                                // take at least 500 ms; skipped entries and entries that are not
                                // files do not wait.
                                Thread.sleep(100L)
                            }
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            // Any Throwable, including an InterruptedException from the sleep, ends the loop here
            // and is logged with the directory path.
            processorLogger.b(e1_2.ERROR, th, "Failed processing '%s'", directory.absolutePath)
        }
        sentryLogger.g(e1_2.DEBUG, "Finished processing cached files from %s", path)
    }

    /**
     * The executor supplies the Context as the argument. The init path comes from context and is
     * passed after the stored response.
     */
    override fun execute(argument: Any?) {
        val initPath = context as String?
        val targetContext = argument as Context?
        A0_2.b(owner as A0_2?, extra as String?, params as InitResponse?, initPath, targetContext)
    }

    /**
     * The casts run outside the try, so a wrong field type throws to the caller instead of being
     * reported. Inside the try, any exception, such as a failed inflate, reports InternalError
     * instead of calling onAdLoaded.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val banner = owner as com.appodeal.ads.adapters.admobnative.banner.b_2
        val adContext = context as Context
        val bannerParams = params as UnifiedBannerParams
        val callback = extra as UnifiedBannerCallback
        try {
            banner.a = nativeAd
            // The layout is inflated with no parent, and the result is cast to NativeAdView, so
            // the layout's root must be that view type.
            banner.b =
                LayoutInflater.from(adContext).inflate(R.layout.apd_admob_banner, null) as NativeAdView
            com.appodeal.ads.adapters.admobnative.banner.c_2.a(banner.b!!, nativeAd)
            // Leaderboard placements report a height of 90 and all others 50.
            val height = if (bannerParams.needLeaderBoard(adContext)) 90 else 50
            val revenueListener = UnifiedAdRevenueListener(callback, nativeAd.responseInfo)
            // The paid-event listener is attached before onAdLoaded, so revenue events that arrive
            // after the load reach the same callback.
            nativeAd.setOnPaidEventListener(revenueListener)
            val adView = banner.b!!
            callback.onAdLoaded(adView, height)
        } catch (e: Exception) {
            Log.log(e)
            callback.onAdLoadFailed(LoadingError.InternalError)
        }
    }
}
