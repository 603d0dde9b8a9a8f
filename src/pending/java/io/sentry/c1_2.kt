/*
 * Serves as one multi-role helper: each constructor fixes a kind code and fills two untyped slots,
 * primary and secondary, and each method casts those slots to the types its role expects. Calling
 * a method on an instance built for a different role therefore fails with a ClassCastException.
 * The roles include writing JSON through a wrapped JsonWriter and persisting an installation entry
 * as a JSON file. Others turn transition models into Transition trees, forward media-source and
 * DRM events to a playlist handler, and write protobuf extensions in field order. The rest trim
 * stack traces, merge window insets across pager children, build thread reports, and relay ad-load
 * and SDK-initialization results.
 */
package io.sentry

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Pair
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsCompat

import com.appodeal.ads.AdNetworkInitializationListener
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener

import io.sentry.protocol.SentryPackage
import io.sentry.protocol.SentryStackTrace
import io.sentry.protocol.SentryThread
import io.sentry.vendor.gson.stream.JsonWriter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.Writer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.Unit
import kotlin.reflect.KClass

import org.json.JSONException
import org.json.JSONObject

import app.AppInstance
import callbacks.FailureTask
import common.CommonUtils
import coroutines.Continuation
import deferred.LazyValueInitializer
import divbuilder.SlideEdgeMappings
import divitems.DivItem
import divmodel.AnimationInterpolator
import divmodel.AppearanceTransition
import divmodel.AppearanceTransitionSet
import divmodel.ChangeBoundsTransition
import divmodel.ChangeTransition
import divmodel.ChangeTransitionSet
import divmodel.Dimension
import divmodel.FadeData
import divmodel.FadeTransition
import divmodel.ScaleData
import divmodel.ScaleTransition
import divmodel.SlideData
import divmodel.SlideEdge
import divmodel.SlideTransitionModel
import divtransitions.Fade
import divtransitions.Scale
import divtransitions.Slide
import drm.DrmSessionEventListener
import enums.EnumOrdinals
import expressions.ExpressionResolver
import extractor.ExtractorOutput
import extractor.TrackOutput
import formats.FormatBuilder
import ids.ViewIdProvider
import inject.Provider
import installation.InstallationEntry
import interstitials.InterstitialLoadForwarder
import lang.LazyFactory
import lang.LazyMode
import lang.NoBranchMatchedException
import lang.ResultValue
import media.Assertions
import media.HandlerWrapper
import media.IndexedEventRunnable
import omid.CreativeType
import omid.ImpressionType
import playlist.DrmEventRunnable
import playlist.LoadErrorRunnable
import playlist.LoadEventRunnable
import playlist.MediaLoadDataRunnable
import playlist.MediaSourceHolder
import playlist.MediaSourceList
import playlist.PlaylistTimeline
import protobuf.EntrySet
import protobuf.ExtendableMessage
import protobuf.ExtensionDescriptor
import protobuf.FieldSet
import protobuf.FieldType
import protobuf.MessageLite
import protoio.CodedOutput
import results.ResultFactory
import runnables.ErrorEventRunnable
import scheduling.ConfigProvider
import scheduling.ContextSchedulerConfig
import scheduling.SchedulerConfig
import sequences.FilteredIterator
import sequences.FilteredSequence
import serialization.Serializer
import serializercache.CacheEntry
import serializercache.ClassValueReferences
import serializercache.MutableSoftReference
import serializercache.SerializerCache
import serializerlookup.CacheEntryFactory
import source.LoadEventInfo
import source.MediaLoadData
import source.MediaPeriodId
import source.MediaSourceEventListener
import stacktrace.StackTraceTrimmer
import status.OperationResult
import store.IndexedStore
import tasks.ResultDispatchTask
import tracking.Tracker
import transitions.ChangeBounds
import transitions.Transition
import transitions.TransitionSet
import ts.TrackIdGenerator
import validation.ValueValidator
import viewcompat.OnApplyInsetsListener
import viewcompat.ViewInsets

// Shared implementation whose behaviour depends on kind.
public class c1_2 : StackTraceTrimmer, MediaSourceEventListener, DrmSessionEventListener, SerializerCache,
    ValueValidator, OnApplyInsetsListener, InterstitialAdLoadListener, RewardedAdLoadListener,
    AdNetworkInitializationListener, u0_2, Provider {

    /**
     * Role code set once by a constructor; only the two ad-load callbacks branch on it, while
     * every other method relies on what the slots hold.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped slot whose meaning depends on the constructor, for example the JsonWriter for kind
     * 22, the reusable Rect for kind 15, the lazily cached data File for kind 14 and the extension
     * iterator for kind 13.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second untyped slot, for example the nested serializer for kind 22, the pager for kind 15,
     * the current extension entry for kind 13 and the MediaSourceList whose handler receives
     * forwarded media events.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots exactly as given, with no checks, so the caller must pass objects matching
     * the methods it will call for this kind.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Stores the loaded ad on the primary object before signalling the callback, so the ad is
     * already in place when the callback's onAdLoaded runs.
     */
    override fun onAdLoaded(rewarded: RewardedAd) {
        (primary as com.appodeal.ads.adapters.yandex.rewarded_video.b_2).b = rewarded
        (secondary as UnifiedRewardedCallback).onAdLoaded()
    }

    /**
     * Takes its arguments secondary first; the boolean is never read and only tells this overload
     * apart. For example, createConfiguration passes (12, creativeType, impressionType, false),
     * which leaves secondary = creativeType and primary = impressionType.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?, reversed: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Leaves both slots null; the boolean only selects this overload.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 16 forwards to an InterstitialLoadForwarder, and every other kind forwards to the
     * primary object of the other listener type. Both branches then clear the loader's listener so
     * that this instance handles at most the one result.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        when (kind) {
            16 -> {
                (primary as InterstitialLoadForwarder).onAdLoaded(interstitialAd)
                (secondary as InterstitialAdLoader).setAdLoadListener(null)
                return
            }

            else -> {
                (primary as org.bidon.yandex.impl.g_2).onAdLoaded(interstitialAd)
                (secondary as InterstitialAdLoader).setAdLoadListener(null)
                return
            }
        }
    }

    /**
     * Kind 22 wraps the writer for the chained name/value/beginObject/endObject calls; maxDepth
     * goes to the serializer kept in secondary, which value(logger, value) delegates to.
     */
    constructor(writer: Writer, maxDepth: Int) {
        this.kind = 22
        this.primary = JsonWriter(writer)
        this.secondary = com.facebook.internal.s_2(maxDepth)
    }

    /**
     * Kind 25 records the thread that constructed the instance alongside the given value.
     */
    constructor(value: Any?) {
        this.kind = 25
        this.primary = value
        this.secondary = Thread.currentThread()
    }

    /**
     * Kind 5: trim reads the strategies array from primary and falls back to the object in
     * secondary.
     */
    constructor(strategies: Array<StackTraceTrimmer>) {
        this.kind = 5
        this.primary = strategies
        this.secondary = com.appodeal.ads.utils.reflection.a_2()
    }

    /**
     * Kind 27: buildTransitions uses the context's display metrics for slide distances and the
     * ViewIdProvider to turn div ids into view ids.
     */
    constructor(context: ContextThemeWrapper, viewIdProvider: ViewIdProvider) {
        this.kind = 27
        this.primary = context
        this.secondary = viewIdProvider
    }

    /**
     * Kind 23 serves createThreads. The options check runs after primary is assigned, so a null
     * options throws before secondary is ever set.
     */
    constructor(serializer: com.facebook.internal.s_2?, options: SentryOptions?) {
        this.kind = 23
        this.primary = serializer
        CommonUtils.requireNonNull(options, "The SentryOptions is required")
        this.secondary = options
    }

    /**
     * Kind 6 allocates one empty TrackOutput slot per format; createTracks fills the slots in list
     * order.
     */
    constructor(formats: List<*>) {
        this.kind = 6
        this.primary = formats
        this.secondary = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Kinds 3, 7, 24 and 29 get dedicated slot contents; any other kind, including the kind 0
     * singleton, gets two CopyOnWriteArraySets, the second of which addPackage fills.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> {
                primary = io.sentry.hints.j_2()
                secondary = Tracker()
                return
            }

            7 -> {
                // Kind 7 starts with a mutable map in primary and leaves secondary null until
                // getMap first builds its snapshot.
                primary = HashMap<Any?, Any?>()
                return
            }

            24 -> {
                // Both slots end up referring to the same store: primary directly, and secondary
                // through the object built around it.
                val store = IndexedStore(0)
                primary = store
                secondary = com.facebook.internal.s_2(store, 13)
                return
            }

            29 -> {
                val store = IndexedStore(1)
                primary = store
                secondary = com.facebook.internal.s_2(store, 29)
                return
            }

            else -> {
                primary = CopyOnWriteArraySet<Any?>()
                secondary = CopyOnWriteArraySet<Any?>()
                return
            }
        }
    }

    /**
     * Kind 9: get(KClass) keeps its per-class cache entries in the ClassValueReferences held in
     * secondary.
     */
    constructor(compute: Function1<*, *>) {
        this.kind = 9
        this.primary = compute
        this.secondary = ClassValueReferences()
    }

    /**
     * Kind 4 keeps the view in primary, which getValue2 returns, and an object created lazily on
     * first access in secondary.
     */
    constructor(view: View) {
        this.kind = 4
        this.primary = view
        this.secondary = LazyFactory.lazyOf(LazyMode.NONE, LazyValueInitializer(this, 7))
    }

    constructor(context: Context) {
        this.kind = 10
        this.primary = context
    }

    /**
     * Kind 14 persists the installation entry. Primary stays null here and is filled on demand by
     * getDataFile.
     */
    constructor(app: AppInstance) {
        this.kind = 14
        this.secondary = app
    }

    /**
     * Kind 13 primes secondary with the first extension entry, or leaves it null when there are
     * none. From then on primary is the iterator that writeUntil advances.
     */
    constructor(message: ExtendableMessage) {
        this.kind = 13
        val fieldSet: FieldSet = message.extensions
        val iterator = (fieldSet.fields.entries as EntrySet).iterator()
        this.primary = iterator
        if (iterator.hasNext()) {
            secondary = iterator.next() as Map.Entry<*, *>
        }
    }

    /**
     * Kind 15 keeps one Rect that onApplyWindowInsets reuses on every call, so calls on the same
     * instance must not overlap.
     */
    constructor(pager: androidx.viewpager.widget.k) {
        this.kind = 15
        this.secondary = pager
        this.primary = Rect()
    }

    companion object {
        /**
         * Marked volatile so the double-checked locking in getInstance publishes a fully built
         * instance.
         */
        @Volatile
        @JvmField
        var instance: c1_2? = null

        /**
         * Recursively turns a change-transition model into a Transition. A set becomes a
         * TransitionSet holding one child per item, in item order, and a bounds change becomes a
         * ChangeBounds whose timing comes from expressions evaluated against resolver.
         */
        @JvmStatic
        fun createChangeTransition(transition: ChangeTransition, resolver: ExpressionResolver): Transition {
            val result: Transition
            if (transition is ChangeTransitionSet) {
                val set = TransitionSet()
                result = set
                for (item in transition.value.items as List<ChangeTransition>) {
                    set.addTransition(createChangeTransition(item, resolver))
                }
            } else {
                if (transition !is ChangeBoundsTransition) {
                    // Any other subtype is rejected rather than silently ignored.
                    throw NoBranchMatchedException(0)
                }
                result = ChangeBounds()
                // The duration and start delay expressions are evaluated as Numbers and truncated
                // to Long, so a value such as 300.7 becomes 300.
                result.duration = (transition.value.duration.evaluate(resolver) as Number).toLong()
                val data = transition.value
                result.startDelay = (data.startDelay.evaluate(resolver) as Number).toLong()
                result.interpolator = CommonUtils.toInterpolator(data.interpolator.evaluate(resolver) as AnimationInterpolator)
            }
            return result
        }

        /**
         * Builds a kind 12 holder for the two types, refusing a creative type of
         * DEFINED_BY_JAVASCRIPT with an IllegalArgumentException.
         */
        @JvmStatic
        fun createConfiguration(creativeType: CreativeType, impressionType: ImpressionType): c1_2 {
            if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            // The reversed-order constructor stores impressionType in primary and creativeType in
            // secondary.
            return c1_2(12, creativeType, impressionType, false)
        }

        /**
         * Double-checked locking on the class object, so concurrent first callers create only one
         * kind 0 instance; later calls skip the lock.
         */
        @JvmStatic
        fun getInstance(): c1_2? {
            if (instance == null) {
                synchronized(c1_2::class.java) {
                    if (instance == null) {
                        instance = c1_2(0)
                    }
                }
            }
            return instance
        }
    }

    /**
     * Builds an unmodifiable copy of the primary map on the first call and caches it in secondary.
     * Later changes to primary are not reflected, because the cached snapshot is returned from
     * then on.
     */
    @Synchronized
    fun getMap(): Map<*, *> {
        if (secondary as Map<*, *>? == null) {
            secondary = Collections.unmodifiableMap(HashMap<Any?, Any?>(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Serializes the entry to JSON, writes it to a temp file in the app's files directory, and
     * then renames that file onto the data file. A reader therefore sees either the old file or a
     * fully written new one. The registration status is stored as its ordinal number.
     */
    fun writeEntry(entry: InstallationEntry) {
        try {
            val json = JSONObject()
            json.put("Fid", entry.fid)
            json.put("Status", EnumOrdinals.ordinal(entry.registrationStatus))
            json.put("AuthToken", entry.authToken)
            json.put("RefreshToken", entry.refreshToken)
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs)
            json.put("ExpiresInSecs", entry.expiresInSecs)
            json.put("FisError", entry.fisError)
            val app = secondary as AppInstance
            app.checkNotDeleted()
            // Creating the temp file in the same directory as the target keeps the rename within
            // one filesystem, which File.renameTo needs in order to succeed.
            val file = File.createTempFile("PersistedInstallation", "tmp", app.applicationContext.filesDir)
            FileOutputStream(file).use { stream ->
                stream.write(json.toString().toByteArray(charset("UTF-8")))
            }
            if (!file.renameTo(getDataFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
            // write failures are ignored
        } catch (e: IOException) {
            // write failures are ignored
        }
    }

    /**
     * Stores a pending property name in the writer and returns this for chaining. It throws on a
     * null name, on a name already stored in the writer's i slot, and on a closed writer, which
     * the code detects when d, the depth of the scope stack that beginObject pushes onto, is zero.
     */
    fun name(name: String?): c1_2 {
        val writer = primary as JsonWriter
        if (name == null) {
            throw NullPointerException("name == null")
        }
        if (writer.i != null) {
            throw IllegalStateException()
        }
        if (writer.d == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        writer.i = name
        return this
    }

    /**
     * A result code of 0 posts the payload to the success path; any other code posts a failure
     * carrying that code. Both paths run on the handler's thread, not the caller's.
     */
    fun dispatchResult(result: OperationResult) {
        val code = result.code
        val handler = secondary as Handler
        val callback = primary as com.appodeal.ads.initializing.e_2
        if (code == 0) {
            handler.post(ResultDispatchTask(11, callback, result.payload))
        } else {
            handler.post(FailureTask(callback, code))
        }
    }

    /**
     * Reads the data file in 16384-byte chunks until read returns -1. A missing, unreadable or
     * malformed file yields an empty JSONObject, so every property falls back to its default: null
     * strings, status index 0 and zero for both times.
     */
    fun readEntry(): InstallationEntry {
        val buffer = ByteArrayOutputStream()
        val chunk = ByteArray(16384)
        val json: JSONObject = try {
            FileInputStream(getDataFile()).use { input ->
                while (true) {
                    val read = input.read(chunk, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    buffer.write(chunk, 0, read)
                }
                JSONObject(buffer.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val fid: String? = json.optString("Fid", null)
        val statusIndex = json.optInt("Status", 0)
        val authToken: String? = json.optString("AuthToken", null)
        val refreshToken: String? = json.optString("RefreshToken", null)
        val tokenCreationEpochInSecs = json.optLong("TokenCreationEpochInSecs", 0L)
        val expiresInSecs = json.optLong("ExpiresInSecs", 0L)
        val fisError: String? = json.optString("FisError", null)
        // The stored ordinal indexes the status table directly, so an ordinal outside that table
        // fails here instead of being clamped.
        val status = EnumOrdinals.values(5)[statusIndex]
        if (status == 0) {
            throw NullPointerException("Null registrationStatus")
        }
        val missing: String
        if (status == 0) {
            missing = " registrationStatus"
        } else {
            missing = ""
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return InstallationEntry(fid, status, authToken, refreshToken, expiresInSecs, tokenCreationEpochInSecs, fisError)
    }

    /**
     * Recursively converts an appearance model into a Fade, Scale or Slide in the given mode. A
     * set grows its duration to the latest child end. For example, children with (delay 100,
     * duration 200) and (delay 0, duration 250) raise it to max(current, 300) and then to max(300,
     * 250) = 300.
     */
    fun createAppearanceTransition(transition: AppearanceTransition, mode: Int, resolver: ExpressionResolver): Transition {
        val result: Transition
        if (transition is AppearanceTransitionSet) {
            val set = TransitionSet()
            result = set
            for (item in transition.value.items as List<AppearanceTransition>) {
                val child = createAppearanceTransition(item, mode, resolver)
                set.setDuration(Math.max(result.duration, child.startDelay + child.duration))
                set.addTransition(child)
            }
        } else if (transition is FadeTransition) {
            // The alpha, and below the scale and pivots, are evaluated as Numbers, then narrowed
            // through Double to Float.
            val alpha = (transition.value.alpha.evaluate(resolver) as Number).toDouble().toFloat()
            val fade = Fade(alpha)
            result = fade
            fade.setMode(mode)
            val data: FadeData = transition.value
            result.duration = (data.duration.evaluate(resolver) as Number).toLong()
            result.startDelay = (data.startDelay.evaluate(resolver) as Number).toLong()
            result.interpolator = CommonUtils.toInterpolator(data.interpolator.evaluate(resolver) as AnimationInterpolator)
        } else if (transition is ScaleTransition) {
            val scale = (transition.value.scale.evaluate(resolver) as Number).toDouble().toFloat()
            val data: ScaleData = transition.value
            val pivotX = (data.pivotX.evaluate(resolver) as Number).toDouble().toFloat()
            val pivotY = (data.pivotY.evaluate(resolver) as Number).toDouble().toFloat()
            val scaleTransition = Scale(scale, pivotX, pivotY)
            result = scaleTransition
            scaleTransition.setMode(mode)
            result.duration = (data.duration.evaluate(resolver) as Number).toLong()
            result.startDelay = (data.startDelay.evaluate(resolver) as Number).toLong()
            result.interpolator = CommonUtils.toInterpolator(data.interpolator.evaluate(resolver) as AnimationInterpolator)
        } else {
            if (transition !is SlideTransitionModel) {
                throw NoBranchMatchedException(0)
            }
            val slideDefaults = Slide.DEFAULT
            val distance: Dimension? = transition.value.distance
            val distancePx: Int
            // Without a distance, -1 is passed to Slide; with one, the dimension is converted to
            // pixels using the context's display metrics.
            if (distance != null) {
                val displayMetrics: DisplayMetrics = (primary as ContextThemeWrapper).resources.displayMetrics
                distancePx = CommonUtils.toPx(distance, displayMetrics, resolver)
            } else {
                distancePx = -1
            }
            val data: SlideData = transition.value
            val edge = data.edge.evaluate(resolver) as SlideEdge
            // The default of 3 stays for mapping case 1; cases 2, 3 and 4 give 48, 5 and 80; any
            // other case throws.
            var gravity = 3
            when (SlideEdgeMappings.`$EnumSwitchMapping$0`[edge.ordinal]) {
                1 -> {}
                2 -> gravity = 48
                3 -> gravity = 5
                4 -> gravity = 80
                else -> throw NoBranchMatchedException(0)
            }
            val slide = Slide(distancePx, gravity)
            result = slide
            slide.setMode(mode)
            result.duration = (data.duration.evaluate(resolver) as Number).toLong()
            result.startDelay = (data.startDelay.evaluate(resolver) as Number).toLong()
            result.interpolator = CommonUtils.toInterpolator(data.interpolator.evaluate(resolver) as AnimationInterpolator)
        }
        return result
    }

    /**
     * Rejects NaN and infinite values unless the writer's h flag is set. Finite values are
     * appended using Double.toString, so 1.0 is written as 1.0.
     */
    @Throws(IOException::class)
    fun value(value: Double): c1_2 {
        val writer = primary as JsonWriter
        writer.s()
        if (!writer.h && (java.lang.Double.isNaN(value) || java.lang.Double.isInfinite(value))) {
            throw IllegalArgumentException("Numeric values must be finite, but was $value")
        }
        writer.m()
        writer.b.append(java.lang.Double.toString(value))
        return this
    }

    /**
     * A Long is always finite, so it skips the check that value(Double) makes.
     */
    @Throws(IOException::class)
    fun value(value: Long): c1_2 {
        val writer = primary as JsonWriter
        writer.s()
        writer.m()
        writer.b.write(java.lang.Long.toString(value))
        return this
    }

    /**
     * Hands the whole value to the serializer kept in secondary, passing this instance so that
     * nested parts are written back through these same methods.
     */
    @Throws(IOException::class)
    fun value(logger: ILogger?, value: Any?): c1_2 {
        (secondary as com.facebook.internal.s_2).R(this, logger, value)
        return this
    }

    /**
     * A null Boolean goes to the writer's p() path; a non-null one writes the literal true or
     * false.
     */
    @Throws(IOException::class)
    fun value(value: Boolean?): c1_2 {
        val writer = primary as JsonWriter
        if (value == null) {
            writer.p()
        } else {
            writer.s()
            writer.m()
            val text = if (value) "true" else "false"
            writer.b.write(text)
        }
        return this
    }

    /**
     * Checks the value's string form, so any Number type whose toString gives Infinity, -Infinity
     * or NaN is rejected unless the h flag is set. Double.POSITIVE_INFINITY, for example, prints
     * Infinity and throws.
     */
    @Throws(IOException::class)
    fun value(value: Number?): c1_2 {
        val writer = primary as JsonWriter
        if (value == null) {
            writer.p()
        } else {
            writer.s()
            val text = value.toString()
            if (!writer.h && (text == "-Infinity" || text == "Infinity" || text == "NaN")) {
                throw IllegalArgumentException("Numeric values must be finite, but was $value")
            }
            writer.m()
            writer.b.append(text)
        }
        return this
    }

    /**
     * A null String goes to the writer's p() path; otherwise the writer's r() writes the text.
     */
    @Throws(IOException::class)
    fun value(value: String?): c1_2 {
        val writer = primary as JsonWriter
        if (value == null) {
            writer.p()
        } else {
            writer.s()
            writer.m()
            writer.r(value)
        }
        return this
    }

    /**
     * The non-null overload always writes the literal true or false.
     */
    @Throws(IOException::class)
    fun value(value: Boolean): c1_2 {
        val writer = primary as JsonWriter
        writer.s()
        writer.m()
        val text = if (value) "true" else "false"
        writer.b.write(text)
        return this
    }

    // Writes the pending extensions whose field number is below limit.
    fun writeUntil(limit: Int, output: CodedOutput) {
        // Stops at the first entry whose number is not below limit, so entries must come in
        // ascending number order. For example, with numbers 2, 5 and 9, writeUntil(6) writes 2 and
        // 5 and leaves 9 in secondary; a later writeUntil(10) writes 9 and sets secondary to null.
        while (true) {
            val next = secondary as Map.Entry<*, *>?
            if (next == null || (next.key as ExtensionDescriptor).number >= limit) {
                return
            }
            val descriptor = (secondary as Map.Entry<*, *>).key as ExtensionDescriptor
            val value = (secondary as Map.Entry<*, *>).value
            val emptyFieldSet = FieldSet.DEFAULT_INSTANCE
            val type = descriptor.fieldType
            val repeated = descriptor.repeated
            val number = descriptor.number
            if (repeated) {
                for (item in value as List<*>) {
                    // Group fields are framed by a start-group tag (wire type 3) and an end-group
                    // tag (wire type 4) around the message body; every other type gets a single
                    // tag with its own wire type.
                    if (type == FieldType.GROUP) {
                        val message = item as MessageLite
                        output.writeTag(number, 3)
                        message.writeTo(output)
                        output.writeTag(number, 4)
                        continue
                    }
                    output.writeTag(number, type.wireType)
                    FieldSet.writeElement(output, type, item)
                }
            } else if (type == FieldType.GROUP) {
                val message = value as MessageLite
                output.writeTag(number, 3)
                message.writeTo(output)
                output.writeTag(number, 4)
            } else {
                output.writeTag(number, type.wireType)
                FieldSet.writeElement(output, type, value)
            }
            // Advances to the next entry; once the iterator is exhausted, a null secondary makes
            // every later call return immediately.
            val entries = primary as Iterator<*>
            if (entries.hasNext()) {
                secondary = entries.next() as Map.Entry<*, *>
                continue
            }
            secondary = null
        }
    }

    /**
     * Every media and DRM callback follows the same pattern: map the child's coordinates with
     * createEventPair, drop the event when that returns null, and otherwise post a runnable to the
     * playlist's event handler so listeners run on that handler's thread.
     */
    override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaPeriodId?, error: Exception?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(ErrorEventRunnable(this, pair, error, 13))
        }
    }

    override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(DrmEventRunnable(this, pair, 2))
        }
    }

    override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(DrmEventRunnable(this, pair, 0))
        }
    }

    /**
     * Looks up the cached entry for the class. If the soft reference has been cleared, it is
     * refilled under a lock using a factory built from this instance and the key; otherwise the
     * live entry is used.
     */
    override fun get(key: KClass<*>): Serializer? {
        val cached: Any = (secondary as ClassValueReferences).get(com.facebook.appevents.g_2.A(key))
        val reference = cached as MutableSoftReference
        val current = reference.reference.get()
        return ((if (current == null) reference.getOrSetWithLock(CacheEntryFactory(this, key)) else current) as CacheEntry).serializer
    }

    /**
     * Returns the insets unchanged when applied.a.m() holds. Otherwise it starts the Rect from the
     * pager's own sides and lowers each side to the minimum reported by any child. For example, a
     * pager left inset of 20 with children reporting 0 and 20 yields a left of 0.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
        val applied = ViewInsets.onApplyWindowInsets(view, insets)
        if (applied.a.m()) {
            return applied
        }
        val left = applied.b()
        val rect = primary as Rect
        rect.left = left
        rect.top = applied.d()
        rect.right = applied.c()
        rect.bottom = applied.a()
        val pager: ViewGroup = secondary as androidx.viewpager.widget.k
        val childCount = pager.childCount
        for (i in 0 until childCount) {
            val childInsets = ViewInsets.dispatchApplyWindowInsets(pager.getChildAt(i), applied)
            rect.left = Math.min(childInsets.b(), rect.left)
            rect.top = Math.min(childInsets.d(), rect.top)
            rect.right = Math.min(childInsets.c(), rect.right)
            rect.bottom = Math.min(childInsets.a(), rect.bottom)
        }
        return applied.f(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun onLoadCompleted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(LoadEventRunnable(this, pair, loadEventInfo, mediaLoadData, 2))
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(
                LoadErrorRunnable(this, pair, loadEventInfo, mediaLoadData, error, wasCanceled, 0)
            )
        }
    }

    /**
     * Builds a new config on every call, from the context taken from the primary object and the
     * configuration supplied by the provider in secondary.
     */
    override fun get(): Any {
        val context = (primary as com.appodeal.ads.initializing.e_2).c as Context
        val config: Any? = (secondary as ConfigProvider).get()
        return ContextSchedulerConfig(context, config as SchedulerConfig)
    }

    /**
     * Traces of 1024 frames or fewer are returned as they are. Otherwise only the first strategy
     * in primary is tried, on the original elements, and if the result still exceeds 1024 frames,
     * the object in secondary produces the final array.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        val strategies = primary as Array<StackTraceTrimmer>
        var trimmed = elements
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        return if (trimmed.size > 1024) (secondary as com.appodeal.ads.utils.reflection.a_2).h(trimmed) else trimmed
    }

    override fun onLoadStarted(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(LoadEventRunnable(this, pair, loadEventInfo, mediaLoadData, 0))
        }
    }

    /**
     * Returns whatever primary holds; for kind 4 that is the view.
     */
    override fun getValue2(): Any? {
        return primary
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(MediaLoadDataRunnable(this, pair, mediaLoadData, 0))
        }
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(MediaLoadDataRunnable(this, pair, mediaLoadData, 1))
        }
    }

    /**
     * Because the set's contents are compared by equality, adding a package that equals one
     * already present leaves the set unchanged; the copy-on-write set lets readers iterate while
     * packages are added.
     */
    fun addPackage(name: String?) {
        val sentryPackage = SentryPackage(name, "7.17.0")
        (secondary as CopyOnWriteArraySet<Any?>).add(sentryPackage)
    }

    override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaPeriodId?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(DrmEventRunnable(this, pair, 1))
        }
    }

    override fun onDrmSessionAcquired(windowIndex: Int, mediaPeriodId: MediaPeriodId?, state: Int) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(IndexedEventRunnable(this, pair, state, 1))
        }
    }

    /**
     * Kinds 16 and default forward the error and detach from the loader, as onAdLoaded does. Kind
     * 17 instead reports the error through the rewarded callback in secondary and does not touch
     * any loader.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        when (kind) {
            16 -> {
                (primary as InterstitialLoadForwarder).onAdFailedToLoad(error)
                (secondary as InterstitialAdLoader).setAdLoadListener(null)
                return
            }

            17 -> {
                val description = error.description
                val code: Int = error.code
                val callback: UnifiedAdCallback = secondary as UnifiedRewardedCallback
                callback.printError(description, code)
                callback.onAdLoadFailed(android.support.v4.media.session.b_2.c(error))
                return
            }

            else -> {
                (primary as org.bidon.yandex.impl.g_2).onAdFailedToLoad(error)
                (secondary as InterstitialAdLoader).setAdLoadListener(null)
                return
            }
        }
    }

    /**
     * The compareAndSet on the shared flag lets only the first of onInitializationFailed and
     * onInitializationFinished resume the continuation; any later call, including a repeat of the
     * same one, does nothing.
     */
    override fun onInitializationFailed(loadingError: LoadingError?) {
        if ((primary as AtomicBoolean).compareAndSet(false, true)) {
            val continuation = secondary as Continuation
            val resultCompanion = ResultValue.COMPANION
            continuation.resumeWith(ResultFactory.createFailure(IllegalStateException(loadingError.toString())))
        }
    }

    override fun onInitializationFinished() {
        if ((primary as AtomicBoolean).compareAndSet(false, true)) {
            val continuation = secondary as Continuation
            val resultCompanion = ResultValue.COMPANION
            continuation.resumeWith(Unit)
        }
    }

    override fun onLoadCanceled(windowIndex: Int, mediaPeriodId: MediaPeriodId?, loadEventInfo: LoadEventInfo?, mediaLoadData: MediaLoadData?) {
        val pair = createEventPair(windowIndex, mediaPeriodId)
        if (pair != null) {
            ((secondary as MediaSourceList).eventHandler as HandlerWrapper).post(LoadEventRunnable(this, pair, loadEventInfo, mediaLoadData, 1))
        }
    }

    /**
     * Grows the writer's scope array by doubling when it is full, for example from 32 to 64 slots
     * when d reaches 32. It then pushes scope 3, which endObject names as its expected scope, and
     * writes '{' (character code 123).
     */
    @Throws(IOException::class)
    fun beginObject(): c1_2 {
        val writer = primary as JsonWriter
        writer.s()
        writer.m()
        val size = writer.d
        val stack = writer.c
        if (size == stack.size) {
            writer.c = Arrays.copyOf(stack, size * 2)
        }
        writer.c[writer.d++] = 3
        writer.b.write(123)
        return this
    }

    /**
     * Gathers transitions in a fixed order: exit transitions for items of from, then change
     * transitions for items of from when both sequences exist, then entrance transitions for items
     * of to. Items lacking an id or the relevant transition are skipped, and each transition
     * targets the view id mapped from the div id.
     */
    fun buildTransitions(
        from: FilteredSequence?,
        to: FilteredSequence?,
        fromResolver: ExpressionResolver,
        toResolver: ExpressionResolver
    ): TransitionSet {
        val transitionSet = TransitionSet()
        transitionSet.setOrdering(0)
        val idProvider = secondary as ViewIdProvider
        if (from != null) {
            val list = ArrayList<Transition>()
            val iterator = FilteredIterator(from)
            while (iterator.hasNext()) {
                val item = iterator.next() as DivItem
                val id: String? = item.div.value().id
                val appearance: AppearanceTransition? = item.div.value().transitionOut()
                if (id != null && appearance != null) {
                    // Mode 2 is used for the exit transitions on the from side, and mode 1 for the
                    // entrance transitions built from to.
                    val transition = createAppearanceTransition(appearance, 2, fromResolver)
                    transition.addTarget(idProvider.getViewId(id))
                    list.add(transition)
                }
            }
            io.sentry.config.a_2.L(transitionSet, list)
        }
        if (from != null && to != null) {
            val list = ArrayList<Transition>()
            val iterator = FilteredIterator(from)
            while (iterator.hasNext()) {
                val item = iterator.next() as DivItem
                val id: String? = item.div.value().id
                val change: ChangeTransition? = item.div.value().transitionChange()
                if (id != null && change != null) {
                    // Change transitions are evaluated with fromResolver even though they apply
                    // across both states.
                    val transition = createChangeTransition(change, fromResolver)
                    transition.addTarget(idProvider.getViewId(id))
                    list.add(transition)
                }
            }
            io.sentry.config.a_2.L(transitionSet, list)
        }
        if (to != null) {
            val list = ArrayList<Transition>()
            val iterator = FilteredIterator(to)
            while (iterator.hasNext()) {
                val item = iterator.next() as DivItem
                val id: String? = item.div.value().id
                val appearance: AppearanceTransition? = item.div.value().transitionIn()
                if (id != null && appearance != null) {
                    val transition = createAppearanceTransition(appearance, 1, toResolver)
                    transition.addTarget(idProvider.getViewId(id))
                    list.add(transition)
                }
            }
            io.sentry.config.a_2.L(transitionSet, list)
        }
        return transitionSet
    }

    /**
     * Creates one track per format, in list order, each with a freshly generated id. Only the two
     * closed-caption MIME types pass the argument check; any other type makes it fail. When the
     * source format has no id, the generator's format id is used instead.
     */
    fun createTracks(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            val outputs = secondary as Array<TrackOutput?>
            if (i >= outputs.size) {
                return
            }
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val track = output.track(idGenerator.trackId, 3)
            val format = (primary as List<*>)[i] as androidx.media3.common.b_2
            val mimeType = format.n
            val valid = "application/cea-608" == mimeType || "application/cea-708" == mimeType
            Assertions.checkArgument("Invalid closed caption MIME type provided: $mimeType", valid)
            var id = format.b
            if (id == null) {
                idGenerator.checkInitialized()
                id = idGenerator.formatId
            }
            val builder = FormatBuilder()
            builder.id = id
            builder.sampleMimeType = mimeType
            builder.selectionFlags = format.f
            builder.language = format.d
            builder.accessibilityChannel = format.F
            builder.initializationData = format.p
            // Only the id, MIME type, selection flags, language, accessibility channel and
            // initialization data are carried into the new format.
            track.format(androidx.media3.common.b_2(builder))
            outputs[i] = track
            i++
        }
    }

    /**
     * Closes the scope that beginObject opened, writing '}'.
     */
    @Throws(IOException::class)
    fun endObject(): c1_2 {
        (primary as JsonWriter).n(3, 5, '}')
        return this
    }

    /**
     * Returns null, not an empty list, when threads is empty. Otherwise it adds the calling thread
     * to the caller's map if missing, so that map is modified. A thread counts as current when it
     * is the caller and ignoreCurrentThread is false, or when its id is in mechanismThreadIds.
     */
    fun createThreads(
        threads: MutableMap<Thread, Array<StackTraceElement>>,
        mechanismThreadIds: ArrayList<Long>?,
        ignoreCurrentThread: Boolean
    ): ArrayList<SentryThread>? {
        val currentThread = Thread.currentThread()
        val result: ArrayList<SentryThread>?
        if (!threads.isEmpty()) {
            result = ArrayList()
            if (!threads.containsKey(currentThread)) {
                threads.put(currentThread, currentThread.stackTrace)
            }
            for (entry in threads.entries) {
                val key = entry.key
                val isCurrent = key === currentThread && !ignoreCurrentThread ||
                    mechanismThreadIds != null && mechanismThreadIds.contains(key.id)
                val frames = entry.value
                val thread = entry.key
                val sentryThread = SentryThread()
                sentryThread.d = thread.name
                sentryThread.c = thread.priority
                sentryThread.b = thread.id
                sentryThread.i = thread.isDaemon
                sentryThread.f = thread.state.name
                sentryThread.g = isCurrent
                val stackFrames: List<*>? = (primary as com.facebook.internal.s_2).L(frames, false)
                // A stack trace is attached only when the options ask for one and the conversion
                // returned at least one frame.
                if ((secondary as SentryOptions).isAttachStacktrace() && stackFrames != null && !stackFrames.isEmpty()) {
                    val stackTrace = SentryStackTrace(stackFrames)
                    stackTrace.d = true
                    sentryThread.k = stackTrace
                }
                result.add(sentryThread)
            }
        } else {
            result = null
        }
        return result
    }

    /**
     * Resolves the data file once, in the app's files directory, with a name built from the app's
     * persistence key; the check is repeated under a lock on this so that concurrent first calls
     * settle on one File.
     */
    fun getDataFile(): File {
        if (primary as File? == null) {
            synchronized(this) {
                if (primary as File? == null) {
                    val app = secondary as AppInstance
                    app.checkNotDeleted()
                    val filesDir = app.applicationContext.filesDir
                    val name = "PersistedInstallation." + (secondary as AppInstance).persistenceKey() + ".json"
                    primary = File(filesDir, name)
                }
            }
        }
        return primary as File
    }

    /**
     * Delegates the test to the function kept in secondary.
     */
    override fun matches(value: Any): Boolean {
        return (secondary as Function1<Any, Boolean>).invoke(value)
    }

    /**
     * Translates a child source's coordinates into playlist coordinates. A period is kept only if
     * an active period of the holder has the same window sequence number; its uid is then wrapped
     * as a pair of the holder uid and the child uid. Otherwise null is returned and the event is
     * dropped. A null mediaPeriodId passes through as null.
     */
    fun createEventPair(windowIndex: Int, mediaPeriodId: MediaPeriodId?): Pair<Int, MediaPeriodId?>? {
        val holder = primary as MediaSourceHolder
        var childPeriodId: MediaPeriodId? = null
        if (mediaPeriodId != null) {
            var i = 0
            while (true) {
                if (i < holder.activeMediaPeriodIds.size) {
                    if ((holder.activeMediaPeriodIds.get(i) as MediaPeriodId).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                        i++
                        continue
                    }
                    val uid = holder.uid
                    val timelineMarker = PlaylistTimeline.MARKER
                    childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(uid, mediaPeriodId.periodUid))
                } else {
                    childPeriodId = null
                }
                if (childPeriodId == null) {
                    return null
                }
                break
            }
        }
        // The window index is offset by the holder's first window index, so child window 0 in a
        // holder starting at 3 becomes window 3.
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childPeriodId)
    }
}
