/*
 * Packs a deferred call into a Runnable: a constructor stores an integer kind with a target and an
 * argument, and run() switches on the kind to cast both objects to the types that branch expects
 * and invoke the matching routine. Most kinds hand both values straight to a static helper. A few
 * carry their logic inline: hiding a rendered ad view, merging access-token refresh results,
 * queueing app events against a flush threshold, and recording which SDK kits are on the
 * classpath. Instances share no state beyond their three fields, so the caller must pair each kind
 * with a target and argument of the types its branch casts to.
 */
package com.amazon.aps.ads.util.adview

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import backnav.BackInvokerOwner
import backnav.KoinApplicationHolder
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.adview.a_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.G_2
import com.appodeal.ads.J3_2
import com.appodeal.ads.K2_2
import com.appodeal.ads.L1_2
import com.appodeal.ads.O_2
import com.appodeal.ads.U2_2
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl
import com.appodeal.ads.adapters.bidonmediation.interstitial.`AdmobInterstitialImpl$load$requestListener$1`
import com.appodeal.ads.adapters.bidonmediation.rewarded.AdmobRewardedImpl
import com.appodeal.ads.adapters.bidonmediation.rewarded.`AdmobRewardedImpl$load$requestListener$1`
import com.appodeal.ads.f2_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.r3_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.appodeal.ads.utils.Log
import com.facebook.AccessToken
import com.facebook.appevents.h_2
import com.facebook.appevents.k
import com.facebook.appevents.n_2
import com.facebook.appevents.r_2
import com.facebook.e_2
import com.facebook.o_2
import com.facebook.s_2
import com.facebook.t_2
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.vungle.ads.S_2
import com.vungle.ads.T_2
import com.vungle.ads.U_2
import com.vungle.ads.X0_2
import com.vungle.ads.internal.j0_2
import com.vungle.ads.internal.network.l_2
import com.vungle.ads.internal.p0_2
import crashguard.CrashGuard
import eventconfig.EventConfig
import eventsend.EventForwarder
import eventsend.EventKind
import eventsend.EventSender
import nodes.ClickRequest
import org.json.JSONObject
import platformbridge.PlatformCallback
import prediction.ClickTracker
import prediction.PredictionReporter
import session.SessionInfo
import typeface.AdTypefaceHolder
import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Runnable that performs one of several deferred calls, selected by [kind],
 * on [target] with [argument].
 */
class c_2 : Runnable {
    /**
     * Selects the branch in run(): values 0 through 28 have their own branch, and any other value,
     * including negative ones, falls to the final else branch.
     */
    val kind: Int
    val argument: Any?
    val target: Any?

    constructor(kind: Int, target: Serializable?, argument: String?) {
        // Apart from narrowing target to Serializable and argument to String, this does the same
        // as the general constructor below.
        this.kind = kind
        this.argument = argument
        this.target = target
    }

    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }

    /**
     * Fixes kind at 11, so run() takes the abort branch with the holder as target and the error as
     * argument.
     */
    constructor(
        holder: com.appodeal.ads.adapters.yandex.native_ad.c_2?,
        adUnit: f2_2?,
        error: LoadingError?
    ) {
        this.kind = 11
        this.target = holder
        this.argument = error
    }

    /**
     * Nullable casts such as "as Foo?" let null through to the called routine. Non-null casts, as
     * in branches 10 to 12, 16 and 26 to 28 and the else branch, throw when the value is null or
     * of another type.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val message = argument as String?
                ApsAdViewWebBridge.a(target as ApsAdViewWebBridge?, message)
            }
            1 -> {
                val delay = argument as Long?
                AppLovinFullscreenActivity.b(target as AppLovinFullscreenActivity?, delay)
            }
            2 -> a_2.o(target as a_2?, argument as AppLovinAd?)
            3 -> a_2.a(target as a_2?, argument as MotionEvent?)
            4 -> a_2.t(target as a_2?, argument as WebView?)
            5 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                target as com.applovin.impl.sdk.nativeAd.b_2?,
                argument as AppLovinNativeAdImpl?
            )
            6 -> ImageViewUtils.b(target as ImageView?, argument as Bitmap?)
            7 -> AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, argument as AppLovinAd?)
            8 -> `AdmobInterstitialImpl$load$requestListener$1`.a(
                target as InterstitialAd?,
                argument as AdmobInterstitialImpl?
            )
            9 -> `AdmobRewardedImpl$load$requestListener$1`.a(
                target as RewardedAd?,
                argument as AdmobRewardedImpl?
            )
            10 -> {
                // A null or wrongly typed target throws here, before the thread is renamed.
                val clickRequest = target as ClickRequest
                val mainHandler = L1_2.a
                // Renames the thread that runs this Runnable, and the name stays after the branch
                // returns.
                Thread.currentThread().name = "ApdClickRequestSuccess"
                // The listener comes from the request's payload. When the payload is null, the
                // success callback is skipped.
                val listener = clickRequest.payload as UnifiedAdCallbackClickTrackListener?
                listener?.onTrackSuccess(argument as JSONObject?)
            }
            // Renames the thread, then passes the loading error to the holder's b field cast to
            // U2_2. A null holder, or a b of another type, throws.
            11 -> {
                val mainHandler = L1_2.a
                Thread.currentThread().name = "ApdAdObjectLoadAbort"
                ((target as com.appodeal.ads.adapters.yandex.native_ad.c_2).b as U2_2).a(argument as LoadingError?)
            }
            12 -> {
                // The argument is cast to G_2 and held as K2_2. The target cast on the next line
                // sits outside the try, so a wrong renderer type propagates.
                val ad: K2_2? = argument as G_2?
                val renderer = target as J3_2
                // Any Exception from here on is logged rather than thrown.
                try {
                    val mainHandler = L1_2.a
                    Thread.currentThread().name = "ApdViewRendererUnrender"
                    // renderer.b is read through get(). A cleared or empty reference yields null,
                    // and the unrender is skipped with a debug message.
                    val view = renderer.b.get() as View?
                    if (view == null) {
                        Log.debug("ViewAdRenderer", "UnRender", "skip: no current ad view")
                    } else {
                        // A pending task stored in h is removed from J3_2.l and the field cleared,
                        // so it cannot run against the hidden view.
                        val pendingTask = renderer.h
                        if (pendingTask != null) {
                            J3_2.l.removeCallbacks(pendingTask)
                            renderer.h = null
                        }
                        // A null argument makes ad!! throw here. The catch below logs it, and the
                        // view is left visible.
                        val adUnit: f2_2? = ad!!.v as O_2?
                        if (adUnit != null) {
                            val adObject = adUnit.r
                            if (adObject != null) {
                                // onHide runs only when both the ad unit and its r object are
                                // non-null.
                                val unifiedAd = (adObject as r3_2).f
                                unifiedAd?.onHide()
                            }
                        }
                        view.visibility = View.GONE
                        val animatorRef = renderer.g
                        // The animator is cancelled only when the holder g and its referent are
                        // both non-null.
                        if (animatorRef != null && animatorRef.get() != null) {
                            (animatorRef.get() as Animator).cancel()
                        }
                        J3_2.i(view, true, true)
                    }
                } catch (e: Exception) {
                    Log.log(e)
                }
            }
            // Every paired callback is notified with its response before any token is replaced.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val callbacks = target as ArrayList<Pair<*, *>>
                val requests = argument as s_2
                // An empty list goes straight to the token loop. A pair whose second element is
                // not a t_2 throws and stops both loops.
                for (pair in callbacks) {
                    val callback = pair.first as o_2
                    val response = pair.second
                    callback.a(response as t_2)
                }
                // Apply each refresh result to the current token if it still belongs to the same user.
                @Suppress("UNCHECKED_CAST")
                for (request in requests.f as ArrayList<com.facebook.c_2>) {
                    val oldToken = request.b
                    val refreshResult = request.a
                    val permissionsCallSucceeded = request.c
                    val permissions = request.d
                    val declinedPermissions = request.e
                    val expiredPermissions = request.f
                    val tokenManager = request.g
                    val token = refreshResult.token
                    val expirationTime = refreshResult.expirationTime
                    val dataAccessExpiry = refreshResult.dataAccessExpiry
                    val domain = refreshResult.domain
                    // The finally resets the request's g.d flag on every exit: a replaced token, a
                    // skip through continue, or a thrown exception.
                    try {
                        val manager = e_2.f
                        if (manager.g().c != null) {
                            val current = manager.g().c
                            // Identity comparison (===) on k_3: when the current token's k_3 is a
                            // different object, nothing is applied for this request.
                            if (current?.k_3 === oldToken.k_3) {
                                // Nothing is applied when the permissions call failed and the
                                // refresh returned neither a token nor an expiration time.
                                if (!permissionsCallSucceeded.get() && token == null && expirationTime == 0) {
                                    continue
                                }
                                // Expiry precedence: an absolute expirationTime in seconds wins,
                                // then expiresIn relative to now, else the old token's b. For
                                // example, expirationTime 0 and expiresIn 3600 give now plus
                                // 3,600,000 ms.
                                var expires = oldToken.b
                                if (refreshResult.expirationTime != 0) {
                                    expires = Date(refreshResult.expirationTime * 1000L)
                                } else if (refreshResult.expiresIn != 0) {
                                    val now = Date().time
                                    expires = Date(refreshResult.expiresIn * 1000L + now)
                                }
                                // Each field falls back to the old token when needed. The token
                                // string and domain fall back when null. The three permission sets
                                // fall back unless the permissions call succeeded. The data access
                                // expiry falls back when null; otherwise its seconds are converted
                                // to ms. The refresh date is set to now.
                                val newToken = AccessToken(
                                    token ?: oldToken.g,
                                    oldToken.j,
                                    oldToken.k_3,
                                    (if (permissionsCallSucceeded.get()) permissions else oldToken.c) as Collection<String>?,
                                    (if (permissionsCallSucceeded.get()) declinedPermissions else oldToken.d) as Collection<String>?,
                                    (if (!permissionsCallSucceeded.get()) oldToken.f else expiredPermissions) as Collection<String>?,
                                    oldToken.h,
                                    expires,
                                    Date(),
                                    if (dataAccessExpiry != null) Date(dataAccessExpiry * 1000L) else oldToken.l,
                                    domain ?: oldToken.m
                                )
                                manager.g().c(newToken, true)
                            }
                        }
                    } finally {
                        tokenManager.d.set(false)
                    }
                }
            }
            14 -> {
                // Adds one event to the per-app state under the collection's lock, then either
                // flushes immediately or schedules a flush.
                val accessTokenAppId = target as com.facebook.appevents.b_2
                val appEvent = argument as com.facebook.appevents.e_2
                // While CrashGuard reports h_2 as disabled, the event is neither stored nor
                // flushed.
                if (!CrashGuard.isDisabled(h_2::class.java)) {
                    try {
                        val collection = h_2.a
                        synchronized(collection) {
                            val state = collection.stateFor(accessTokenAppId)
                            state?.a(appEvent)
                        }
                        val loggerName = k.c
                        // Flushes at once when flush behaviour is not EXPLICIT_ONLY and more than
                        // 100 events are held, e.g. on the 101st. Otherwise, if h_2.c is null,
                        // h_2.d is scheduled once after 15 seconds and the handle is kept, so
                        // later events do not schedule it again.
                        if (EventConfig.flushBehavior() != com.facebook.appevents.j_2.EXPLICIT_ONLY &&
                            h_2.a.eventCount() > 100
                        ) {
                            h_2.d(n_2.EVENT_THRESHOLD)
                        } else if (h_2.c == null) {
                            h_2.c = h_2.b.schedule(h_2.d, 15L, TimeUnit.SECONDS)
                        }
                    } catch (e: Throwable) {
                        // Any Throwable goes to CrashGuard.handle for h_2 instead of propagating
                        // to the thread.
                        CrashGuard.handle(h_2::class.java, e)
                    }
                }
            }
            15 -> {
                // Hands the whole event batch for this app id to i_2.E under the same CrashGuard
                // check and handling as branch 14.
                val accessTokenAppId = target as com.facebook.appevents.b_2
                val appEvents = argument as r_2
                if (!CrashGuard.isDisabled(h_2::class.java)) {
                    try {
                        com.facebook.appevents.i_2.E(accessTokenAppId, appEvents)
                    } catch (e: Throwable) {
                        CrashGuard.handle(h_2::class.java, e)
                    }
                }
            }
            16 -> {
                val context = target as Context
                val logger = argument as k
                val bundle = Bundle()
                // classNames and keys are parallel arrays of 11 entries: entry i of each belongs
                // together and owns bit i of the mask.
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                // Build a bitmask of the kits present on the classpath and log it once it changes.
                var index = 0
                var bitmask = 0
                // next > 10 first holds at index 10, the last entry, so each class is probed once
                // before the check and return. For example, if only the Core and Login classes
                // load, the mask is 1 or 2, which is 3.
                while (true) {
                    val next = index + 1
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        // A missing class throws ClassNotFoundException, which is swallowed: its
                        // key stays out of the bundle and its bit stays 0.
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        bitmask = bitmask or (1 shl index)
                    } catch (ignored: ClassNotFoundException) {
                    }
                    if (next > 10) {
                        val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        // The stored mask defaults to 0, so when no kit is present nothing is
                        // written or logged. Otherwise the event is logged only when the mask
                        // differs from the saved one.
                        if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                            preferences.edit().putInt("kitsBitmask", bitmask).apply()
                            if (!CrashGuard.isDisabled(logger)) {
                                try {
                                    // The bundle holds a 1 for each kit found, and the call
                                    // carries the current session id.
                                    logger.e("fb_sdk_initialize", null, bundle, true, SessionInfo.currentId())
                                } catch (e: Throwable) {
                                    CrashGuard.handle(logger, e)
                                }
                            }
                        }
                        return
                    }
                    index = next
                }
            }
            // Branches 17 to 25 pass the target and argument unchanged to static routines, with
            // nullable casts.
            17 -> com.vungle.ads.O_2.a(target as com.vungle.ads.O_2?, argument as X0_2?)
            18 -> S_2.b(target as T_2?, argument as X0_2?)
            19 -> j0_2.a(target as j0_2?, argument as X0_2?)
            20 -> {
                // The argument here is a Lazy, passed as is rather than resolved first.
                val lazyValue = argument
                p0_2.a(target as U_2?, lazyValue as Lazy<*>?)
            }
            21 -> com.vungle.ads.internal.load.e_2.b(
                target as com.vungle.ads.internal.load.i_2?,
                argument as com.vungle.ads.internal.downloader.n_2?
            )
            22 -> l_2.a(target as l_2?, argument as String?)
            23 -> com.vungle.ads.internal.platform.b_2.a(
                target as com.vungle.ads.internal.platform.b_2?,
                argument as PlatformCallback?
            )
            24 -> com.vungle.ads.internal.ui.n_2.b(target as com.vungle.ads.internal.ui.n_2?, argument as WebView?)
            25 -> com.vungle.ads.internal.util.j_2.b(target as Context?, argument as com.vungle.ads.internal.util.j_2?)
            // The target must be a non-null AdTypefaceHolder. The typeface may be null.
            26 -> (target as AdTypefaceHolder).applyTypeface(argument as Typeface?)
            // Sending is skipped when CrashGuard disables either EventForwarder or EventSender. A
            // failure inside send is handled under EventSender, and any other failure under
            // EventForwarder.
            27 -> {
                val applicationId = argument as String
                val event = target as com.facebook.appevents.e_2
                if (!CrashGuard.isDisabled(EventForwarder::class.java)) {
                    try {
                        // The single event is wrapped in a one-element list, because send takes a
                        // list.
                        val events = listOf(event)
                        if (!CrashGuard.isDisabled(EventSender::class.java)) {
                            try {
                                EventSender.shared.send(EventKind.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (e: Throwable) {
                                CrashGuard.handle(EventSender::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handle(EventForwarder::class.java, e)
                    }
                }
            }
            28 -> {
                val owner = target as BackInvokerOwner
                val dispatcher = argument as KoinApplicationHolder
                // Calls the owner's synthetic accessor to register the back-invoker observer with
                // the given holder.
                BackInvokerOwner.`_access$addObserverForBackInvoker`(owner, dispatcher)
            }
            else -> {
                // Covers every kind without its own branch, and both fields must be non-null
                // Strings. The report is made with an empty float array.
                val queriedEvent = argument as String
                val buttonText = target as String
                val trackedIds = ClickTracker.trackedIds
                PredictionReporter.report(queriedEvent, buttonText, FloatArray(0))
            }
        }
    }
}
