/*
 * Holds up to four untyped values and an integer selector. When run, it casts the values to the
 * types the selected case expects and hands them to one fixed call. The constructors only fill the
 * slots and the selector. Four of them fix the selector themselves (3, 9, 14 and 20), and the rest
 * take it as a parameter. Each stores its arguments into slots in its own order. run() reads the
 * selector once and takes exactly one branch, so the slot a caller fills must match the slot that
 * branch reads. Cases 2, 3, 14 and 27 carry their own logic, and most others just forward.
 */
package app.dispatch

import core.Logger
import core.TaskRunner
import config.ServerConfig
import persistence.MetadataJson
import persistence.UserDataStore
import userdata.UserDataState
import util.IoUtil
import tasks.TaskCallback
import tasks.TaskQueue
import tasks.TaskRequest
import prediction.ClickPredictor
import prediction.FeatureBuilder
import prediction.PredictionCache
import model.ModelRunner
import model.ModelTask
import images.ImageTarget
import safety.CrashGuard
import app.bridge.MultiTypeWrapper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.c5_2
import com.applovin.impl.fc_2
import com.applovin.impl.ka_2
import com.applovin.impl.la_2
import com.applovin.impl.sb_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.sdk.AppLovinAd
import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.K2_2
import com.appodeal.ads.U2_2
import com.appodeal.ads.d1_2
import com.appodeal.ads.f2_2
import com.appodeal.ads.h3_2
import com.appodeal.ads.i1_2
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.my.target.kb_2
import com.my.target.r5_2
import com.my.target.x2_2
import com.my.tracker.obfuscated.f0_2
import com.my.tracker.obfuscated.n0_2
import com.my.tracker.obfuscated.x0
import com.my.tracker.obfuscated.x1_2
import com.my.tracker.obfuscated.z2_2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse
import com.vungle.ads.internal.j0_2
import com.vungle.ads.internal.util.w_2
import com.yandex.mobile.ads.impl.ly0
import com.yandex.mobile.ads.impl.n01
import com.yandex.mobile.ads.impl.pq0
import com.yandex.mobile.ads.impl.qf0
import com.yandex.mobile.ads.impl.sz

import io.appmetrica.analytics.impl.D0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.bidmachine.unified.UnifiedBannerAdCallback

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/** Deferred call whose target and arguments are chosen by [taskType]. */
class DispatchRunnable2 : Runnable {
    /**
     * Picks the branch in run(). Values 0 to 28 each have their own case, and any other value
     * falls to the final else branch.
     */
    @JvmField
    val taskType: Int

    /**
     * The slots are untyped, and each case in run() casts them to its own types. A slot filled
     * with the wrong type therefore fails only when run() executes, with a ClassCastException, not
     * at construction.
     */
    @JvmField
    val firstArg: Any?

    @JvmField
    val receiver: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    constructor(context: Context?, receiver: Any?, secondArg: Any?, thirdArg: Any?, taskType: Int) {
        // The context goes into firstArg. Cases 0, 1, 3, 16, 17, 20 and 23 read firstArg as a
        // Context, while case 2 reads it as a list and case 14 as a holder.
        this.taskType = taskType
        this.firstArg = context
        this.receiver = receiver
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    constructor(context: Context?, name: String?, owner: j0_2?, lazy: Lazy<*>?) {
        // Fixes the selector at 20. That branch passes firstArg, secondArg, receiver and thirdArg
        // to j0_2.c in that order, so name must sit in secondArg and owner in receiver.
        this.taskType = 20
        this.firstArg = context
        this.secondArg = name
        this.receiver = owner
        this.thirdArg = lazy
    }

    constructor(owner: sb_2?, context: Context?, observer: AppLovinFullscreenAdViewObserver?, container: ViewGroup?) {
        // Fixes the selector at 9. The container goes into secondArg and the observer into
        // thirdArg, the reverse of the parameter order, which matches how case 9 reads them.
        this.taskType = 9
        this.receiver = owner
        this.secondArg = container
        this.firstArg = context
        this.thirdArg = observer
    }

    constructor(
        adObject: d1_2?,
        adContext: com.appodeal.ads.context.h_2?,
        params: AdUnitParams?,
        holder: com.appodeal.ads.adapters.yandex.native_ad.c_2?,
        request: f2_2?,
    ) {
        // Fixes the selector at 14. The holder lands in firstArg because case 14 reads it only on
        // failure, to reach the callback that receives the loading error.
        this.taskType = 14
        this.receiver = adObject
        this.secondArg = adContext
        this.thirdArg = params
        this.firstArg = holder
    }

    constructor(receiver: Any?, secondArg: Any?, thirdArg: Any?, firstArg: Any?, taskType: Int) {
        this.taskType = taskType
        this.receiver = receiver
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.firstArg = firstArg
    }

    /**
     * The constructors here and on either side take the same four values in different parameter
     * orders. Overload resolution tells them apart only by which position is typed String?, and
     * that String always ends up in secondArg.
     */
    constructor(receiver: Any?, thirdArg: Any?, firstArg: Any?, secondArg: String?, taskType: Int) {
        this.taskType = taskType
        this.receiver = receiver
        this.thirdArg = thirdArg
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    constructor(receiver: Any?, thirdArg: Any?, secondArg: String?, firstArg: Any?, taskType: Int) {
        this.taskType = taskType
        this.receiver = receiver
        this.thirdArg = thirdArg
        this.secondArg = secondArg
        this.firstArg = firstArg
    }

    constructor(wrapper: MultiTypeWrapper?, context: Context?, uri: Uri?, onLaunch: Runnable?) {
        // Fixes the selector at 3, whose branch turns the uri into a view intent, launches it from
        // the context and runs onLaunch.
        this.taskType = 3
        this.receiver = wrapper
        this.firstArg = context
        this.secondArg = uri
        this.thirdArg = onLaunch
    }

    override fun run() {
        val first = firstArg
        val target = receiver
        val second = secondArg
        val third = thirdArg
        // Exactly one branch runs. Where a branch casts to a non-null type (for example cases 1,
        // 2, 3, 4, 14 and 15), a null slot makes the cast throw inside run().
        when (taskType) {
            0 -> {
                // Except for cases 2, 3, 14, 15 and 27, each branch only casts the slots and
                // forwards them to one call. The argument order of that call, not the slot names,
                // decides which slot feeds which parameter.
                kb_2.b(target as kb_2?, second as String?, third as r5_2.a_2?, first as Context?)
            }
            1 -> {
                (target as x2_2).a(second as String?, third as r5_2.a_2?, first as Context?)
            }
            2 -> {
                // Persists user data for the session named by secondArg. It writes the user id as
                // JSON metadata, then the keys held in thirdArg, then the entries held in
                // firstArg.
                val userData = target as UserDataState
                val currentUserId = (userData.userIdRef as AtomicMarkableReference<*>).reference as String?
                val sessionId = second as String?
                val store = userData.store as UserDataStore
                // With no user id the metadata file is not written, but keys and entries are still
                // stored afterwards.
                if (currentUserId != null) {
                    val userId = (userData.userIdRef as AtomicMarkableReference<*>).reference as String?
                    val file = store.fileStore.sessionFile(sessionId, "user-data")
                    // Declared outside the try so the finally block can close whatever was opened,
                    // even when opening or writing fails. A failure is only logged, and the later
                    // writes still run.
                    var writer: Writer? = null
                    try {
                        val json = MetadataJson()
                        json.put("userId", userId)
                        writer = BufferedWriter(
                            OutputStreamWriter(
                                FileOutputStream(
                                    file
                                ),
                                UserDataStore.CHARSET,
                            )
                        )
                        writer.write(json.toString())
                        writer.flush()
                    } catch (e: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        IoUtil.closeWithLog(writer, "Failed to close user metadata file.")
                    }
                }
                // thirdArg must be a non-null map and firstArg a non-null list. A null makes the
                // cast throw, while an empty one simply skips that write.
                if (!(third as Map<*, *>).isEmpty()) {
                    store.writeKeys(sessionId, third, false)
                }
                if (!(first as List<*>).isEmpty()) {
                    store.writeEntries(sessionId, first)
                }
            }
            3 -> {
                // The uri is passed as text through a_2.j before parsing. A null result takes the
                // else branch, which logs the original uri and still runs the callback.
                val uri = MultiTypeWrapper.parseUri(
                    com.appodeal.ads.utils.reflection.a_2.j((second as Uri).toString())
                )
                val onLaunch = third as Runnable?
                if (uri != null) {
                    val intent = Intent("android.intent.action.VIEW", uri)
                    intent.flags = 268435456
                    val activities = (first as Context).packageManager.queryIntentActivities(intent, 0)
                    var component: ComponentName? = null
                    if (activities.isNotEmpty()) {
                        // Prefers a handler whose package name is com.android.vending and
                        // otherwise takes the first one returned. For example, handlers [other,
                        // com.android.vending] yield the second, and [first, other] yield the
                        // first.
                        var match = activities.firstOrNull {
                            it.activityInfo.packageName == "com.android.vending"
                        }
                        if (match == null) {
                            match = activities[0]
                        }
                        val info = match.activityInfo
                        component = ComponentName(info.packageName, info.name)
                    }
                    // When no handler is found, the intent stays implicit and the launch is still
                    // attempted. Any failure then surfaces from startActivity.
                    if (component != null) {
                        intent.component = component
                    } else {
                        Logger.instance.log(arrayOf(uri.toString()), 4, "IntentLauncher", "Component not found to handle intent: %s")
                    }
                    // The callback runs before startActivity. An exception from either is caught
                    // and logged, so a throwing callback also prevents the launch.
                    try {
                        TaskRunner.run(onLaunch)
                        first.startActivity(intent)
                    } catch (e: Exception) {
                        Logger.instance.log(arrayOf(e.message), 4, "IntentLauncher", "Failed to launch intent: %s")
                    }
                } else {
                    Logger.instance.log(arrayOf(second), 4, "IntentLauncher", "Invalid uri: %s")
                    TaskRunner.run(third as Runnable?)
                }
            }
            // Enqueues the request on the queue held in secondArg, keyed by the config's code,
            // with firstArg as the completion callback.
            4 -> {
                (second as TaskQueue).enqueue((target as ServerConfig).code, third as TaskRequest?, first as TaskCallback?)
            }
            5 -> {
                APSNetworkManager.a(target as APSNetworkManager?, second as String?, third as String?, first as String?)
            }
            6 -> {
                c5_2.b(target as c5_2?, third as com.applovin.impl.adview.a_2?, first as Activity?, second as String?)
            }
            7 -> {
                fc_2.H(
                    target as AppLovinAdViewEventListener?,
                    second as AppLovinAd?,
                    third as AppLovinAdView?,
                    first as AppLovinAdViewDisplayErrorCode?,
                )
            }
            8 -> {
                // thirdArg is passed on without a cast, so its type is checked only by the callee.
                la_2.b(target as la_2?, second as ka_2?, third, first as List<*>?)
            }
            9 -> {
                sb_2.a(target as sb_2?, first as Context?, third as AppLovinFullscreenAdViewObserver?, second as ViewGroup?)
            }
            10 -> {
                com.applovin.impl.sdk.c_2.b(
                    target as com.applovin.impl.sdk.c_2?,
                    second as File?,
                    third as com.applovin.impl.sdk.c_2.c_3?,
                    first as com.applovin.impl.sdk.c_2.a_2?,
                )
            }
            11 -> {
                ImageViewUtils.d(target as com.applovin.impl.sdk.j_2?, second as String?, third as ImageView?, first as Uri?)
            }
            12 -> {
                com.applovin.impl.v_2.a(target as com.applovin.impl.v_2?, third as com.applovin.impl.v_2.b_2?, second as String?, first as String?)
            }
            13 -> {
                i1_2.a(target as ContextProvider?, second as f2_2?, third as K2_2?, first as AdNetworkInitializationListener?)
            }
            14 -> {
                val adContext = second as com.appodeal.ads.context.h_2?
                val params = third as AdUnitParams?
                val adObject = target as d1_2
                // Renames the current thread before loading. The name is not restored afterwards,
                // so a pooled thread keeps it for later work.
                try {
                    Thread.currentThread().name = "ApdAdObjectLoad"
                    adObject.f.load(adContext, adObject.g, params, adObject.h)
                } catch (e: Throwable) {
                    // The error callback is reached through firstArg's b field only on failure. A
                    // null or wrongly typed firstArg makes this catch block itself throw.
                    val callback = (first as com.appodeal.ads.adapters.yandex.native_ad.c_2).b as U2_2
                    com.appodeal.ads.utils.Log.log(e)
                    // Any failure, including Throwables that are not Exceptions, is reported as a
                    // loading error. A JSONException maps to IncorrectAdunit, and everything else
                    // maps to InternalError.
                    callback.a(
                        if (e is JSONException) {
                            LoadingError.IncorrectAdunit
                        } else {
                            LoadingError.InternalError
                        }
                    )
                }
            }
            15 -> {
                val tracker = target as h3_2
                // Like case 14, renames the current thread and leaves that name in place.
                Thread.currentThread().name = "ApdNotifyAdLoadFailed"
                tracker.a.l(second as f2_2?, third as d1_2?)
            }
            16 -> {
                n0_2.h(target as ArrayList<*>?, second as String?, third as n0_2.b_2?, first as Context?)
            }
            17 -> {
                x0.b(first as Context?, target as z2_2?, second as f0_2?, third as x1_2?)
            }
            18 -> {
                PersonalizeApiClient.a(
                    target as PersonalizeApiClient?,
                    third as PersonalizeApiClient.OnCompleteListener?,
                    first as PersonalizeRequest?,
                    second as String?,
                )
            }
            19 -> {
                PersonalizeApiClient.c(
                    target as PersonalizeApiClient?,
                    second as PersonalizeApiClient.OnCompleteListener?,
                    third as PersonalizeRequest?,
                    first as PersonalizeResponse?,
                )
            }
            20 -> {
                // Matches the constructor that fixes the selector at 20.
                j0_2.c(first as Context?, second as String?, target as j0_2?, third as Lazy<*>?)
            }
            21 -> {
                com.vungle.ads.internal.load.e_2.a(
                    target as File?,
                    second as com.vungle.ads.internal.load.e_2?,
                    third as com.vungle.ads.internal.downloader.n_2?,
                    first as com.vungle.ads.internal.load.i_2?,
                )
            }
            22 -> {
                com.vungle.ads.internal.load.n_2.a(
                    target as com.vungle.ads.internal.load.l_2?,
                    second as w_2?,
                    third as com.vungle.ads.internal.downloader.p_2?,
                    first as com.vungle.ads.internal.executor.l_2?,
                )
            }
            23 -> {
                ly0.b(first as Context?, target as pq0?, second as ly0.a_2?, third as ly0?)
            }
            24 -> {
                n01.a_2.a_3.b(
                    target as n01?,
                    second as n01.a_2.a_3?,
                    third as qf0?,
                    first as n01.a_2?,
                )
            }
            25 -> {
                // Cases 25 and 26 differ only in the called method and in whether firstArg is an
                // ImageTarget or an ImageView.
                sz.e(target as Ref.ObjectRef<*>?, third as sz?, second as String?, first as ImageTarget?)
            }
            26 -> {
                sz.g(target as Ref.ObjectRef<*>?, third as sz?, second as String?, first as ImageView?)
            }
            27 -> {
                val viewData = target as JSONObject?
                val buttonText = second as String?
                val predictor = third as ClickPredictor?
                val pathId = first as String?
                if (!CrashGuard.isDisabled(ClickPredictor::class.java)) {
                    try {
                        // The app name is lowercased with the default locale before it feeds both
                        // feature builders.
                        val appName = (com.facebook.internal.z_2.j0(com.facebook.k.a()) as String)
                            .lowercase(Locale.getDefault())
                        val features = FeatureBuilder.denseFeatures(appName, viewData)
                        // predictor must be non-null. If it is null, !! throws a
                        // NullPointerException, which the Exception catch below swallows without
                        // logging.
                        val textFeature = FeatureBuilder.textFeature(buttonText, predictor!!.screenName, appName)
                        // When no dense features can be built, no prediction is made and nothing
                        // is cached.
                        if (features != null) {
                            val predictions = ModelRunner.predict(
                                ModelTask.MTML_APP_EVENT_PREDICTION,
                                arrayOf(features),
                                arrayOf(textFeature),
                            )
                            // Only the first prediction is used, since exactly one feature row was
                            // sent. That label is cached for pathId whatever its value, and only
                            // labels other than "other" are passed on for processing.
                            if (predictions != null) {
                                val label = predictions[0]
                                PredictionCache.save(pathId, label)
                                if (label != "other") {
                                    FeatureBuilder.processResult(label, buttonText, features)
                                }
                            }
                        }
                    } catch (_: Exception) {
                    } catch (t: Throwable) {
                        // Ordinary exceptions are dropped silently. Only Throwables that are not
                        // Exception subclasses reach CrashGuard.handleThrowable.
                        CrashGuard.handleThrowable(ClickPredictor::class.java, t)
                    }
                }
            }
            28 -> {
                D0_2.a(
                    target as D0_2?,
                    second as String?,
                    third as String?,
                    first as PluginErrorDetails?,
                )
            }
            else -> {
                // Any selector outside 0 to 28, including negative values, ends up here.
                io.bidmachine.ads.networks.amazon.g_2.a(
                    target as io.bidmachine.ads.networks.amazon.g_2?,
                    second as UnifiedBannerAdCallback?,
                    third as io.bidmachine.ContextProvider?,
                    first as io.bidmachine.ads.networks.amazon.n_2?,
                )
            }
        }
    }
}
