/*
 * Packs many unrelated small roles into one class: each constructor stamps a numeric kind and
 * fills two untyped slots, and each method casts those slots to the types its role needs, so a
 * method works only on an instance built by the matching constructor and otherwise fails on the
 * cast. Roles include a serializer cache, a playlist parser wrapper, a variable controller that
 * layers local variables over a delegate, a graphics-layer holder, a lost-event counter that folds
 * its counts into outgoing envelopes, preference storage, rollout snapshots and a JVM signature
 * builder. Kind 22 instances act as envelopes that the counter both reads and rebuilds.
 */
package app.bridge

import analytics.AnalyticsTracker
import android.animation.Animator
import android.animation.AnimatorSet
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.Animation
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import assets.AssetUrlRewriter
import base.Lazies
import base.Outcome
import base.ThreadSafetyMode
import callbacks.IndexedCallback
import classdata.ClassData
import classdata.ClassDataFinder
import classids.ClassIds
import collection.ObjectList
import com.applovin.impl.K2_2
import com.appodeal.ads.AdNetworkMediationParams
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.c2_2
import com.appodeal.ads.p2_2
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.z3_2
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.impl.sz
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import config.ConfigBundle
import config.ConfigStore
import datasource.InputSource
import delegates.PropertyDelegate
import descriptors.DeserializedDescriptorResolver
import descriptors.SignatureTransforms
import enhancement.FunctionBuilder
import enhancement.FunctionInfo
import enhancement.SignatureBuilder
import enhancement.TypeQualifiers
import errors.RemoteConfigFailure
import failures.Failures
import finder.KotlinClassFinder
import game.AdsConfig
import game.AdsManager
import graphics.GraphicsContext
import helpers.Helpers
import hls.DefaultPlaylistParserFactory
import images.ImageCallback
import images.ImageLoader
import images.LoadReference
import immutable.FrozenList
import io.sentry.T0_2
import io.sentry.X0_2
import io.sentry.d1_2
import io.sentry.e1_2
import io.sentry.protocol.t_2
import io.sentry.t1
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.collections.A_2
import kotlin.collections.C_2
import kotlin.collections.CollectionsKt
import kotlin.reflect.KClass
import kotlin.text.StringsKt
import layers.GraphicsLayer
import layout.LayoutNode
import layout.NodeComparator
import layout.NodeInitializers
import layout.SortedNodeSet
import logging.ParsingErrorLogger
import metadata.MetadataVersions
import names.ClassId
import observers.VariableObserver
import org.json.JSONException
import org.json.JSONObject
import parsing.Parser
import playlist.DefaultPlaylistParser
import playlist.MediaPlaylist
import playlist.MultivariantPlaylist
import playlist.Playlist
import playlist.PlaylistParserFactory
import reflection.PropertyRef
import reflection.TypeRef
import reporting.ErrorCollector
import requests.PendingRequest
import rollouts.AssignmentBuilder
import rollouts.RolloutsSnapshot
import serialization.Serializer
import serializercache.ParametrizedCacheEntry
import serializercache.SerializerCache
import serializercache.TypeKey
import sqlite.SqlQuery
import state.StateFactory
import state.StatePolicies
import strings.Concatenation
import subscriptions.Subscription
import templates.TemplateSource
import typesystem.ResolvedType
import variabledata.Variable
import variables.VariableController
import variables.VariableSource

/**
 * Shared implementation of many small roles; [kind] tells which role an instance plays
 * and [primary] / [secondary] hold that role's state.
 */
class MultiTypeWrapper : PropertyDelegate, InterstitialCallbacks, ClassDataFinder, SerializerCache,
    PlaylistParserFactory, Parser, GraphicsContext, com.appodeal.ads.adapters.iab.utils.b_2,
    InterstitialAdLoadListener, AdNetworkMediationParams, VariableController, ImageLoader,
    io.sentry.clientreport.f_2 {

    /**
     * Numeric role tag set by every constructor; only toString branches on it (kind 29), while all
     * other methods rely on the caller having built the right kind.
     */
    @JvmField
    var kind: Int = 0

    /**
     * First role slot, cast by each method to its role's type; for the delegate roles it also
     * holds the current value or the lazily created layer list.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role slot; several roles keep their logger, callback, cache map or option object
     * here, and failPendingRequests sets it to null.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Generic constructor for roles whose slots are supplied directly, for example kind 12
     * playlist parsers built by createPlaylistParser with the inner parser and the stream keys.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Forwards to the object in primary, so it only works on a kind 15 instance.
     */
    override fun a() {
        (primary as com.explorestack.iab.vast.activity.o_2).a()
    }

    /**
     * Forwards to c() of the same object that a() uses.
     */
    override fun b() {
        (primary as com.explorestack.iab.vast.activity.o_2).c()
    }

    /**
     * Sets only the kind; both slots stay null until a role method fills them, as
     * createGraphicsLayer does for primary.
     */
    constructor(kind: Int, dummy: Boolean) {
        this.kind = kind
    }

    /**
     * Local variables in secondary win: the delegate in primary is asked only when the local
     * source returns null for the name.
     */
    override fun getMutableVariable(name: String): Variable? {
        return (secondary as VariableSource).getMutableVariable(name) ?: (primary as VariableController).getMutableVariable(name)
    }

    /**
     * Records a single lost item by passing a count of 1 to f.
     */
    override fun b(reason: io.sentry.clientreport.d_2, category: io.sentry.g_2) {
        f(reason, category, 1L)
    }

    /**
     * Kind 15: ad click events read the object in secondary, while a() and b() forward to the one
     * in primary.
     */
    constructor(d2: com.appodeal.ads.adapters.iab.vast.unified.a_2, c: com.explorestack.iab.vast.activity.o_2) {
        kind = 15
        secondary = d2
        primary = c
    }

    /**
     * Kind 17: getRestrictedData returns primary and getSessionId reads through secondary.
     */
    constructor(restrictedData: c2_2, sessionManager: com.appodeal.ads.utils.session.o_2) {
        kind = 17
        primary = restrictedData
        secondary = sessionManager
    }

    /**
     * Kind 19: a variable controller whose lookups check localVariables before the delegate, while
     * subscriptions and declarations go to the delegate only.
     */
    constructor(delegate: VariableController, localVariables: VariableSource) {
        kind = 19
        primary = delegate
        secondary = localVariables
    }

    /**
     * Kind 25 keeps the container and error logger; the IndexedCallback built with templateSource
     * is passed to Lazies.lazy, and its result is not kept.
     */
    constructor(templateSource: TemplateSource, templateContainer: com.facebook.internal.s_2, parsingErrorLogger: ParsingErrorLogger) {
        kind = 25
        primary = templateContainer
        secondary = parsingErrorLogger
        val init = IndexedCallback(21, templateSource, this)
        Lazies.lazy(init)
    }

    /**
     * Kind 20: wraps the supplied loader in an adapter and keeps a one-element rewriter collection
     * that rewriteAssetUrl walks before each load.
     */
    constructor(providedImageLoader: sz) {
        kind = 20
        primary = ImageLoaderAdapter(providedImageLoader)
        secondary = A_2.c(AssetUrlRewriter())
    }

    /**
     * Builds the slot pair each kind needs; any kind not listed, including ones a later
     * constructor overrides, gets two fresh AtomicInteger counters.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                // Kind 28 holds a mutable state that starts at false.
                primary = StateFactory.mutableStateOf(false, StatePolicies.defaultPolicy)
            }
            29 -> {
                // Kind 29 keeps a non-thread-safe lazy depth map next to a sorted node set;
                // addDepthNode, removeDepthNode and toString use the set.
                primary = Lazies.lazyWithMode(ThreadSafetyMode.NONE, NodeInitializers.depthMap)
                secondary = SortedNodeSet(NodeComparator(1))
            }
            24 -> {
                // Kind 24 pairs two synchronized insertion-ordered maps, so single calls on them
                // may come from several threads.
                primary = Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(LinkedHashMap<Any?, Any?>())
            }
            // Kind 10 collects requests until failPendingRequests fails and clears them all.
            10 -> primary = HashSet<PendingRequest>()
            2 -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            5 -> {
                // Kind 5 gets its own single-thread executor, so work submitted to it runs one
                // task at a time in order.
                primary = Executors.newSingleThreadExecutor()
                secondary = com.appodeal.ads.utils.reflection.a_2()
            }
            27 -> {
                // Kind 27 writes through the DataOutputStream in secondary into the
                // 512-byte-initial buffer in primary, which grows as needed.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            else -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
        }
    }

    /**
     * Kind 8: findClassData looks classes up with the finder and builds them with the resolver.
     */
    constructor(kotlinClassFinder: KotlinClassFinder, deserializedDescriptorResolver: DeserializedDescriptorResolver) {
        kind = 8
        primary = kotlinClassFinder
        secondary = deserializedDescriptorResolver
    }

    /**
     * Kind 23, the lost-event counter: secondary holds the options that supply logger and
     * serializer, and primary holds the counter store that recordCount and l read.
     */
    constructor(options: t1) {
        kind = 23
        secondary = options
        primary = com.appodeal.ads.initializing.e_2(15)
    }

    /**
     * Kind 0: the adapter is built over the same database so inserts and queries share one
     * connection.
     */
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = PreferenceInsertAdapter(database, 1)
    }

    /**
     * Kind 22 envelope; both checks run before the fields are set, so a null header or item
     * collection stops construction with the given message.
     */
    constructor(header: T0_2, items: Collection<*>) {
        kind = 22
        Helpers.requireNonNull(header, "SentryEnvelopeHeader is required.")
        primary = header
        Helpers.requireNonNull(items, "SentryEnvelope items are required.")
        secondary = items
    }

    /**
     * Builds a kind 22 envelope holding one item, with a header made from the version and event id
     * and a null third argument.
     */
    constructor(sdkVersion: t_2, eventId: io.sentry.protocol.r_2, item: X0_2) {
        kind = 22
        primary = T0_2(sdkVersion, eventId, null)
        val items = ArrayList<X0_2>(1)
        items.add(item)
        secondary = items
    }

    /**
     * Kind 4: a null returnType, valueParameters or signatureErrors throws from
     * throwNotNullViolation with index 0, 1 or 3; the trailing NullPointerException is never
     * reached because that helper always throws.
     */
    constructor(returnType: ResolvedType?, valueParameters: List<*>?, typeParameters: ArrayList<*>?, signatureErrors: List<*>?) {
        kind = 4
        if (returnType == null) {
            throwNotNullViolation(0)
            throw NullPointerException()
        }
        if (valueParameters == null) {
            throwNotNullViolation(1)
            throw NullPointerException()
        }
        if (signatureErrors == null) {
            throwNotNullViolation(3)
            throw NullPointerException()
        }
        primary = valueParameters
        secondary = signatureErrors
    }

    /**
     * Kind 9: compute builds a serializer for a class and its type arguments, and getOrCompute
     * caches each result in the concurrent map.
     */
    constructor(compute: Function2<Any?, Any?, Any?>) {
        kind = 9
        primary = compute
        secondary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Starts from the kind 28 setup, so primary holds a false state and secondary holds a state
     * with the given value.
     */
    constructor(value: Any?) : this(28) {
        secondary = StateFactory.mutableStateOf(value, StatePolicies.defaultPolicy)
        StateFactory.mutableStateOf(value, StatePolicies.defaultPolicy)
    }

    /**
     * Kind 14 holds either a view Animation in primary or, in the next constructor, an AnimatorSet
     * in secondary; the other slot is null.
     */
    constructor(animation: Animation) {
        kind = 14
        primary = animation
        secondary = null
    }

    /**
     * The single animator is wrapped in a new AnimatorSet, so callers handle one set type whatever
     * animator was passed.
     */
    constructor(animator: Animator) {
        kind = 14
        primary = null
        val set = AnimatorSet()
        secondary = set
        set.play(animator)
    }

    /**
     * Kind 7: primary holds the class name that defineFunction puts before every signature, and
     * secondary holds the builder whose map receives them.
     */
    constructor(signatureBuilder: SignatureBuilder, className: String) {
        kind = 7
        secondary = signatureBuilder
        primary = className
    }

    /**
     * Runs the insert between the database's c() and k() calls; k() sits in finally so it runs
     * even when the insert throws, while p() is reached only after a successful insert.
     */
    fun insertDataItem(preference: Preference) {
        val database: WorkDatabase = primary as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (secondary as PreferenceInsertAdapter).insert(preference)
            database.p()
        } finally {
            database.k()
        }
    }

    /**
     * Drops the value in secondary, then fails each request that was pending.
     */
    fun failPendingRequests(e: Exception, shouldPreemptWithConfigError: Boolean) {
        secondary = null
        val pending = primary as HashSet<*>
        // Copying before clear means requests added while the loop runs go into the emptied set
        // and are not failed by this call.
        val pendingRequests = FrozenList.copyOf(pending)
        pending.clear()
        val iterator = pendingRequests.listIterator(0)
        while (iterator.hasNext()) {
            val request = iterator.next() as PendingRequest
            // Each request gets the same exception, with code 1 when shouldPreemptWithConfigError
            // is true and 3 otherwise.
            request.fail(e, if (shouldPreemptWithConfigError) 1 else 3)
        }
    }

    /**
     * Adds count to the counter already stored for this reason and category pair; a pair with no
     * counter in the map is ignored, and a null count throws only when a counter exists.
     */
    fun recordCount(reason: String?, category: String?, count: Long?) {
        val reasonAndCategory = io.sentry.clientreport.c_2(reason, category)
        val counts = ((primary as com.appodeal.ads.initializing.e_2).c as io.sentry.util.c_2).a() as Map<Any?, Any?>
        val counter = counts[reasonAndCategory] as AtomicLong?
        if (counter != null) {
            counter.addAndGet(count!!)
        }
    }

    /**
     * Releases every layer made by createGraphicsLayer through the context in secondary, then sets
     * the list size to 0 so later layers can reuse it; with no list yet it does nothing.
     */
    fun releaseGraphicsNodes() {
        val layerList = primary as ObjectList?
        if (layerList != null) {
            val content = layerList.content
            val size = layerList.size
            for (i in 0 until size) {
                releaseGraphicsLayer(content[i] as GraphicsLayer)
            }
            kotlin.collections.w_2.k(layerList.content, null, 0, layerList.size)
            layerList.size = 0
        }
    }

    /**
     * A detached node throws after the message call instead of reaching the set; the result tells
     * whether the set held the node.
     */
    fun removeDepthNode(node: LayoutNode): Boolean {
        if (!node.isAttached()) {
            com.facebook.appevents.i_2.K("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (secondary as SortedNodeSet).remove(node)
    }

    /**
     * Adds each discarded entry of a report that was read back from an envelope to the live
     * counters, so counts from an unsent report are reported again; a null report adds nothing.
     */
    fun restoreClientReport(clientReport: io.sentry.clientreport.b_2?) {
        if (clientReport == null) {
            return
        }
        for (discardedEvent in clientReport.c as ArrayList<io.sentry.clientreport.e_2>) {
            val reason = discardedEvent.b
            val quantity = discardedEvent.d
            recordCount(reason, discardedEvent.c, quantity)
        }
    }

    override fun c(a: com.appodeal.ads.adapters.iab.utils.a_2) {
        (secondary as com.appodeal.ads.adapters.iab.vast.unified.a_2).a.onAdClicked(a)
    }

    /**
     * Wraps the default parser in a kind 12 instance with the same stream keys, so parse can
     * filter its result.
     */
    override fun createPlaylistParser(): Parser {
        return MultiTypeWrapper(12, (primary as DefaultPlaylistParserFactory).createPlaylistParser(), secondary as List<*>?)
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, input: InputSource): Playlist {
        val parsed = (primary as Parser).parse(uri, input) as Playlist
        val streamKeys = secondary as List<*>?
        return if (streamKeys != null && !streamKeys.isEmpty()) parsed.copy(streamKeys) as Playlist else parsed
    }

    /**
     * Subscriptions always go to the delegate, so local variables in secondary are not observed
     * through this call.
     */
    override fun subscribeToVariableChange(name: String, errorCollector: ErrorCollector?, observer: VariableObserver): Subscription {
        return (primary as VariableController).subscribeToVariableChange(name, errorCollector, observer)
    }

    /**
     * Records count lost items of the given reason and category; any failure is logged through the
     * options logger rather than thrown to the caller.
     */
    override fun f(reason: io.sentry.clientreport.d_2, category: io.sentry.g_2, count: Long) {
        try {
            recordCount(reason.getReason(), category.getCategory(), count)
        } catch (e: Throwable) {
            (secondary as t1).getLogger().b(e1_2.ERROR, e, "Unable to record lost event.")
        }
    }

    /**
     * Counts one lost envelope item by its type's category; a null item counts nothing.
     */
    override fun g(reason: io.sentry.clientreport.d_2, item: X0_2?) {
        val options = secondary as t1
        if (item == null) return
        try {
            val itemType = item.a_5.d
            // A client report item is not counted as lost: its own counts are read back into the
            // counters, so they are sent with a later envelope.
            if (d1_2.ClientReport == itemType) {
                try {
                    restoreClientReport(item.c(options.getSerializer()))
                } catch (e: Exception) {
                    options.getLogger().g(e1_2.ERROR, "Unable to restore counts from previous client report.")
                }
            } else {
                val itemCategory = categoryOf(itemType)
                // A lost transaction also counts its spans plus one for the transaction, so three
                // spans add 4 to the span category, and the line after adds 1 to the transaction
                // category.
                if (itemCategory == io.sentry.g_2.Transaction) {
                    val transaction = item.e(options.getSerializer())
                    if (transaction != null) {
                        val spans = transaction.u
                        recordCount(reason.getReason(), io.sentry.g_2.Span.getCategory(), spans.size + 1L)
                    }
                }
                recordCount(reason.getReason(), itemCategory.getCategory(), 1L)
            }
        } catch (e: Throwable) {
            options.getLogger().b(e1_2.ERROR, e, "Unable to record lost envelope item.")
        }
    }

    override fun getFramework(): String {
        return Appodeal.getFrameworkName()
    }

    override fun getFrameworkVersion(): String {
        return Appodeal.getEngineVersion()
    }

    /**
     * Kind 17 only: returns the object given to that constructor.
     */
    override fun getRestrictedData(): RestrictedData {
        return primary as RestrictedData
    }

    override fun getSegmentId(): Long {
        return Appodeal.getSegmentId()
    }

    /**
     * Null-safe along the chain, so missing session data gives a null id instead of an error.
     */
    override fun getSessionId(): String? {
        return (secondary as com.appodeal.ads.utils.session.o_2).a.e()?.b
            ?.b
    }

    override fun getToken(): JSONObject {
        return p2_2.c()
    }

    /**
     * Returns the current value whatever the receiver and property are.
     */
    override fun getValue(thisRef: Any?, property: PropertyRef): Any? {
        return primary
    }

    /**
     * Requires a context in secondary and throws after the message call when it is missing.
     */
    override fun createGraphicsLayer(): GraphicsLayer {
        val context = secondary as GraphicsContext?
        if (context == null) {
            com.facebook.appevents.i_2.K("GraphicsContext not provided")
            throw NullPointerException()
        }
        val layer = context.createGraphicsLayer()
        val layerList = primary as ObjectList?
        if (layerList == null) {
            val created = ObjectList(1)
            created.add(layer)
            primary = created
        } else {
            layerList.add(layer)
        }
        return layer
    }

    /**
     * Same wrapping as createPlaylistParser, but the inner parser is built from the multivariant
     * playlist and the previous media playlist.
     */
    override fun createPlaylistParserFor(multivariantPlaylist: MultivariantPlaylist, previousMediaPlaylist: MediaPlaylist?): Parser {
        return MultiTypeWrapper(12, DefaultPlaylistParser(multivariantPlaylist, previousMediaPlaylist), secondary as List<*>?)
    }

    override fun isTestMode(): Boolean {
        // Uses the stored debug value when it is set and falls back to the flag in z3_2 when it is
        // null.
        return (com.appodeal.ads.utils.debug.f_2.b.getValue() as Boolean?)
            ?: z3_2.c
    }

    override fun cleanupSubscriptions() {
        (primary as VariableController).cleanupSubscriptions()
    }

    /**
     * Feeds every item of a kind 22 envelope to g with the same reason; a null envelope counts
     * nothing, and a failure stops the loop and is logged.
     */
    override fun k(reason: io.sentry.clientreport.d_2, envelope: MultiTypeWrapper?) {
        if (envelope == null) return
        try {
            val iterator = (envelope.secondary as Collection<*>).iterator()
            while (iterator.hasNext()) {
                g(reason, iterator.next() as X0_2)
            }
        } catch (e: Throwable) {
            (secondary as t1).getLogger().b(e1_2.ERROR, e, "Unable to record lost envelope.")
        }
    }

    /**
     * Turns all pending counts into a client report and attaches it to the given envelope; with
     * nothing to report the same envelope comes back.
     */
    override fun l(envelope: MultiTypeWrapper): MultiTypeWrapper {
        val options = secondary as t1
        val now = com.facebook.appevents.i_2.r()
        val clientReportRecorder = primary as com.appodeal.ads.initializing.e_2
        val discardedEvents = ArrayList<io.sentry.clientreport.e_2>()
        val counts = (clientReportRecorder.c as io.sentry.util.c_2).a() as Map<Any?, Any?>
        for (entry in counts.entries) {
            // getAndSet(0) reads and resets each counter in one step, so each lost item is
            // reported once and counts added during this pass go to the next report.
            val count = (entry.value as AtomicLong).getAndSet(0L)
            val quantity: Long? = count
            // Zero counters are skipped, so a report only lists reason and category pairs that
            // lost something.
            if (count > 0L) {
                discardedEvents.add(
                    io.sentry.clientreport.e_2(
                        (entry.key as io.sentry.clientreport.c_2).a_5,
                        (entry.key as io.sentry.clientreport.c_2).b,
                        quantity
                    )
                )
            }
        }
        val clientReport = if (discardedEvents.isEmpty()) null else io.sentry.clientreport.b_2(now, discardedEvents)
        if (clientReport == null) {
            return envelope
        }
        return try {
            options.getLogger().g(e1_2.DEBUG, "Attaching client report to envelope.")
            // The items are copied into a new list and the report appended, then a new envelope is
            // built on the old header, so the envelope passed in is not changed.
            val items = ArrayList<X0_2>()
            val iterator = (envelope.secondary as Collection<*>).iterator()
            while (iterator.hasNext()) {
                items.add(iterator.next() as X0_2)
            }
            items.add(X0_2.a(options.getSerializer(), clientReport))
            MultiTypeWrapper(envelope.primary as T0_2, items)
        } catch (e: Throwable) {
            // On failure the original envelope goes out without the report, while the counters
            // read above stay reset to zero.
            options.getLogger().b(e1_2.ERROR, e, "Unable to attach client report to envelope.")
            envelope
        }
    }

    /**
     * The URL goes through rewriteAssetUrl before the adapter sees it, as in loadImageBytes.
     */
    override fun loadImage(imageUrl: String, callback: ImageCallback): LoadReference {
        return (primary as ImageLoaderAdapter).loadImage(rewriteAssetUrl(imageUrl), callback)
    }

    override fun loadImageBytes(imageUrl: String, callback: ImageCallback): LoadReference {
        return (primary as ImageLoaderAdapter).loadImageBytes(rewriteAssetUrl(imageUrl), callback)
    }

    /**
     * A missing context makes this a no-op rather than an error.
     */
    override fun releaseGraphicsLayer(layer: GraphicsLayer) {
        (secondary as GraphicsContext?)?.releaseGraphicsLayer(layer)
    }

    /**
     * The error is printed with its description and code before the load failure is reported with
     * the converted error.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        val message = error.getDescription()
        val errorCode = error.getCode()
        val callback: UnifiedAdCallback = secondary as UnifiedInterstitialCallback
        callback.printError(message, errorCode)
        callback.onAdLoadFailed(android.support.v4.media.session.b_2.c(error))
    }

    /**
     * The ad is stored before the callback fires, so code reacting to onAdLoaded can already reach
     * it.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        (primary as com.appodeal.ads.adapters.yandex.interstitial.b_2).b = interstitialAd
        (secondary as UnifiedInterstitialCallback).onAdLoaded()
    }

    /**
     * Same attachment check as removeDepthNode; only attached nodes enter the depth-sorted set.
     */
    fun addDepthNode(node: LayoutNode) {
        if (!node.isAttached()) {
            com.facebook.appevents.i_2.K("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (secondary as SortedNodeSet).add(node)
    }

    /**
     * Runs block on a new FunctionBuilder, then records a descriptor keyed signature for the
     * function with its qualifiers in the builder's signatures map.
     */
    fun defineFunction(name: String, block: FunctionBuilder.() -> Unit) {
        val signatures = (secondary as SignatureBuilder).signatures
        val fb = FunctionBuilder(this, name)
        fb.block()
        val parameters = fb.parameters
        val parameterDescriptors = ArrayList<String>(C_2.n(parameters, 10))
        for (pair in parameters as ArrayList<Pair<*, *>>) {
            parameterDescriptors.add(pair.first as String)
        }
        val desc = fb.returnType.first as String
        val functionName = fb.functionName
        // A return descriptor longer than one character is wrapped as L and a semicolon, while one
        // character stays as it is; for class java/lang/String, name length, no parameters and
        // return I, the key is java/lang/String.length()I.
        val functionDesc = StringBuilder().append(functionName).append('(')
            .append(CollectionsKt.S(parameterDescriptors, "", null, null, SignatureTransforms.parameterTransform, 30)).append(')')
            .append(if (desc.length > 1) Concatenation.of("L", desc, ';') else desc).toString()
        val className = primary as String
        val signature = className + "." + functionDesc
        val returnQualifiers = fb.returnType.second as TypeQualifiers
        // Qualifiers are kept in parameter order, matching the order of the descriptors joined
        // into the signature.
        val parameterQualifiers = ArrayList<TypeQualifiers>(C_2.n(parameters, 10))
        for (pair in parameters as ArrayList<Pair<*, *>>) {
            parameterQualifiers.add(pair.second as TypeQualifiers)
        }
        signatures.put(signature, FunctionInfo(returnQualifiers, parameterQualifiers))
    }

    override fun restoreSubscriptions() {
        (primary as VariableController).restoreSubscriptions()
    }

    /**
     * Stores the value, passed first through the optional converter in secondary, and requests
     * layout only when it changed; setting 8 twice lays out only once.
     */
    override fun setValue(thisRef: Any?, property: PropertyRef, value: Any?) {
        val view = thisRef as View
        // A converter that returns null leaves the raw value in place.
        val castedValue = (secondary as Function1<Any?, Any?>?)?.invoke(value) ?: value
        if (primary != castedValue) {
            primary = castedValue
            view.requestLayout()
        }
    }

    /**
     * Returns a cached serializer for the class and its type arguments, computing it once with the
     * function in primary when missing.
     */
    override fun getOrCompute(key: KClass<*>, types: ArrayList<*>): Any? {
        val cache = secondary as ConcurrentHashMap<Any, Any>
        val javaClass = com.facebook.appevents.g_2.A(key)
        var entry: Any? = cache.get(javaClass)
        if (entry == null) {
            entry = ParametrizedCacheEntry()
            // putIfAbsent makes concurrent callers share one entry per class: a caller that loses
            // the race drops its new entry and uses the stored one.
            val previous = cache.putIfAbsent(javaClass, entry)
            if (previous != null) {
                entry = previous
            }
        }
        val cacheEntry = entry as ParametrizedCacheEntry
        val typeKeys = ArrayList<TypeKey>(C_2.n(types, 10))
        for (type in types as ArrayList<TypeRef>) {
            typeKeys.add(TypeKey(type))
        }
        val serializers = cacheEntry.serializers
        var cached: Any? = serializers.get(typeKeys)
        if (cached == null) {
            var computed: Any?
            try {
                computed = (primary as Function2<Any?, Any?, Any?>).invoke(key, types) as Serializer
            } catch (e: Throwable) {
                computed = Failures.createFailure(e)
            }
            val outcome = Outcome(computed)
            // If another thread stored an outcome first, that one is returned and this thread's
            // result is dropped.
            cached = serializers.putIfAbsent(typeKeys, outcome)
            if (cached == null) {
                cached = outcome
            }
        }
        return (cached as Outcome).value
    }

    /**
     * Only kind 29 has its own text, the node set's; every other kind uses the default object
     * text.
     */
    override fun toString(): String {
        return when (kind) {
            29 -> (secondary as SortedNodeSet).toString()
            else -> super.toString()
        }
    }

    override fun setOnAnyVariableChangeCallback(callback: Function1<Any?, Unit>) {
        (primary as VariableController).setOnAnyVariableChangeCallback(callback)
    }

    @Throws(RemoteConfigFailure::class)
    fun buildRolloutsSnapshot(container: ConfigBundle): RolloutsSnapshot {
        val rolloutMetadata = container.rolloutMetadata
        val templateVersion = container.templateVersionNumber
        val assignments = HashSet<Any?>()
        var i = 0
        while (i < rolloutMetadata.length()) {
            try {
                val rollout = rolloutMetadata.getJSONObject(i)
                val rolloutId = rollout.getString("rolloutId")
                val affectedParameterKeys = rollout.getJSONArray("affectedParameterKeys")
                // Only the first affected key is used; with two or more keys a warning is logged
                // and the rest are ignored.
                if (affectedParameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, affectedParameterKeys
                        )
                    )
                }
                // An entry with no affected keys gets an empty parameter key.
                val parameterKey = affectedParameterKeys.optString(0, "")
                val activeConfigs = (primary as ConfigStore).getBlocking()
                var defaultValue: String? = null
                var parameterValue: String?
                if (activeConfigs != null) {
                    parameterValue = try {
                        activeConfigs.configs.getString(parameterKey)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    parameterValue = null
                }
                // The default config is read only when the active config lacks the key or could
                // not be loaded; if both lack it, the value is an empty string.
                if (parameterValue == null) {
                    val defaultConfigs = (secondary as ConfigStore).getBlocking()
                    if (defaultConfigs != null) {
                        try {
                            defaultValue = defaultConfigs.configs.getString(parameterKey)
                        } catch (e: JSONException) {
                            // a missing default leaves the value empty below
                        }
                    }
                    parameterValue = if (defaultValue != null) defaultValue else ""
                }
                val builder = AssignmentBuilder()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.rolloutId = rolloutId
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.variantId = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.parameterKey = parameterKey
                builder.parameterValue = parameterValue
                builder.templateVersion = templateVersion
                // Bit 1 of setFlags is set after the template version is assigned.
                builder.setFlags = builder.setFlags or 1
                assignments.add(builder.build())
                i++
            } catch (e: JSONException) {
                // Any malformed entry, such as one without rolloutId or variantId, fails the whole
                // snapshot instead of being skipped.
                throw RemoteConfigFailure("Exception parsing rollouts metadata to create RolloutsState.", e)
            }
        }
        return RolloutsSnapshot(assignments)
    }

    /**
     * Looks up the binary class for classId with the finder at the resolver's configured metadata
     * version and resolves it; no binary class gives null.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val resolver = secondary as DeserializedDescriptorResolver
        val metadataVersion = MetadataVersions.versionFor(resolver.components().configuration)
        val binaryClass = android.support.v4.media.session.b_2.t(primary as KotlinClassFinder, classId, metadataVersion)
            ?: return null
        ClassIds.classIdOf(binaryClass.klass).equals(classId)
        return resolver.resolveClass(binaryClass)
    }

    override fun declare(variable: Variable) {
        (primary as VariableController).declare(variable)
    }

    /**
     * Returns the stored long for key, or null when no row matches or its long_value is null.
     */
    fun queryLongPreference(key: String?): Long? {
        val query = SqlQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, key)
        val database: WorkDatabase = primary as WorkDatabase_Impl
        database.b()
        val cursor = Helpers.query(database, query)
        return try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            // Both the cursor and the pooled query are released in finally, so a failure while
            // reading does not leak them.
            cursor.close()
            query.release()
        }
    }

    /**
     * Applies the divkit-asset mapping to the url once for each entry in the rewriter collection,
     * so urls that fail the check on that marker come back unchanged.
     */
    fun rewriteAssetUrl(url: String): String {
        var rewritten = url
        for (rewriter in secondary as List<AssetUrlRewriter>) {
            if (kotlin.text.v_2.o(rewritten, "divkit-asset", false)) {
                rewritten = "file:///android_asset/divkit/" + StringsKt.N(rewritten, "divkit-asset://")
            }
        }
        return rewritten
    }

    companion object {
        @JvmStatic
        fun throwNotNullViolation(index: Int) {
            val isArgument = index != 4 && index != 5 && index != 6 && index != 7
            val format = if (isArgument)
                "Argument for @NotNull parameter '%s' of %s.%s must not be null"
            else
                "@NotNull method %s.%s must not return null"
            // Argument messages take a third value, the constructor name, so they need three slots
            // against two for result messages.
            val args = arrayOfNulls<Any>(if (isArgument) 3 else 2)
            when (index) {
                1 -> args[0] = "valueParameters"
                2 -> args[0] = "typeParameters"
                3 -> args[0] = "signatureErrors"
                4, 5, 6, 7 -> args[0] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$PropagatedSignature"
                else -> args[0] = "returnType"
            }
            when (index) {
                4 -> args[1] = "getReturnType"
                5 -> args[1] = "getValueParameters"
                6 -> args[1] = "getTypeParameters"
                7 -> args[1] = "getErrors"
                else -> args[1] = "kotlin/reflect/jvm/internal/impl/load/java/components/SignaturePropagator\$PropagatedSignature"
            }
            if (isArgument) {
                args[2] = "<init>"
            }
            // For index 1 the message names parameter valueParameters of the PropagatedSignature
            // class and its init method; for index 4 it says getReturnType must not return null.
            val message = String.format(format, *args)
            throw if (isArgument) IllegalArgumentException(message) else IllegalStateException(message)
        }

        @JvmStatic
        fun parseUri(url: String?): Uri? {
            return try {
                Uri.parse(URL(url).toString())
            } catch (e: MalformedURLException) {
                try {
                    Uri.parse(URLDecoder.decode(url, "UTF-8"))
                } catch (e2: Throwable) {
                    null
                }
            } catch (e: NullPointerException) {
                try {
                    Uri.parse(URLDecoder.decode(url, "UTF-8"))
                } catch (e2: Throwable) {
                    null
                }
            }
        }

        @JvmStatic
        fun categoryOf(itemType: d1_2?): io.sentry.g_2 {
            if (d1_2.Event == itemType) {
                return io.sentry.g_2.Error
            }
            if (d1_2.Session == itemType) {
                return io.sentry.g_2.Session
            }
            if (d1_2.Transaction == itemType) {
                return io.sentry.g_2.Transaction
            }
            if (d1_2.UserFeedback == itemType) {
                return io.sentry.g_2.UserReport
            }
            if (d1_2.Profile == itemType) {
                return io.sentry.g_2.Profile
            }
            if (d1_2.Statsd == itemType) {
                return io.sentry.g_2.MetricBucket
            }
            if (d1_2.Attachment == itemType) {
                return io.sentry.g_2.Attachment
            }
            if (d1_2.CheckIn == itemType) {
                return io.sentry.g_2.Monitor
            }
            return io.sentry.g_2.Default
        }
    }
}
