package app.render

import accessibility.AccessibilityBinder
import actions.ActionHandler
import actionutil.ActionLists
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.Selection
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import arrays.EmptyObjects
import backends.BackendRegistry
import binders.BaseBinderCallback
import binders.BeaconSender
import binders.BinderStateCallback
import binders.ClearVariablesListener
import binders.FocusBinder
import binders.FocusListener
import binders.ItemBinder
import binders.LayoutChangeCallback
import binders.LayoutSizeListener
import binders.NextFocusCallback
import binders.VariablesHolder
import binding.ValueUpdater
import binding.VariableCallbacks
import callbacks.InputChangeAction
import callbacks.MarkerCallback
import checks.Checks
import collection.CompactMap
import collection.EmptyArrays
import collection.Hashing
import collection.LongKeyMap
import collection.LongMap
import collection.NodeList
import com.applovin.impl.V2_2
import database.BackendProvider
import database.CreateCallback
import database.UpgradeCallback
import descriptors.ClassDescriptor
import descriptors.DeclaredClassifier
import descriptors.TypeParameterDescriptor
import div.BackgroundCallback
import div.BindingContext
import div.DivView
import div.DivViewMappings
import emoji.EmojiMetadata
import emoji.EmojiNode
import emoji.EmojiSpan
import emoji.GlyphChecker
import emoji.ProcessCallback
import emojiproc.ProcessorState
import errors.DefinitionOverrideException
import errortypes.ErrorType
import expressions.ExpressionResolver
import factories.EagerInstance
import factories.InstanceFactory
import factories.ResolutionContext
import factories.SingleFactory
import fetching.FetchTask
import formatting.InputFormatter
import functions.DispatchFunction
import graphics.GlyphSupport
import inject.InstanceProvider
import input.HitNode
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.net.URL
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.collections.CollectionsKt
import kotlin.collections.a0_2
import kotlin.collections.e0_2
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange
import layout.ViewLayouts
import loading.LoadTask
import logging.EmptyLogger
import logging.LogLevel
import logs.Logger
import mathutil.Floats
import model.AccessibilityMode
import model.AccessibilityType
import model.AlignmentHorizontal
import model.AlignmentVertical
import model.DivBackground
import model.DivBase
import model.DivSize
import model.DivSizeBound
import model.DivVariable
import model.DivVisibility
import model.TransitionTrigger
import model.WrapContentSize
import modules.Module
import node.NodeTraversal
import node.RootCoordinates
import node.TreeNode
import persistence.EventStore
import pool.HelperPool
import priority.Priority
import providers.StoreProvider
import registry.InstanceRegistry
import runtime.ItemVector
import scheduling.JobInfoScheduler
import scheduling.SchedulerConfig
import scheduling.SyncGuard
import scheduling.WorkScheduler
import scopes.ScopeRegistry
import scroll.NestedScrollNode
import settings.AppInfo
import spans.SpanFactory
import sqlite.DatabaseHandle
import sqlite.OpenHelper
import sqlite.OpenState
import storage.MemoizedFunction
import storage.StorageManager
import subscriptions.ExpressionSubscriber
import suppliers.StoreSupplier
import timing.Durations
import timing.MonotonicClock
import timing.TimeMarks
import timing.TimeScale
import tooltip.TooltipController
import transition.Transition
import transition.TransitionEnder
import transitions.PendingTransition
import transitions.TransitionHandler
import transitions.VisibilityChange
import transport.TransportContext
import transport.Uploader
import typeattr.ErasureTypeAttributes
import types.ErasureKey
import types.FlexibleType
import types.KotlinType
import types.SimpleType
import types.StarProjection
import types.Thunk
import types.TypeFactory
import types.TypeProjection
import types.TypeSubstitutor
import types.TypeUtils
import types.UnwrappedType
import types.Variance
import typeutil.TypeHelpers
import ui.ModifierNode
import units.VelocityValue
import util.DivEquality
import viewcompat.AccessibilityProperty
import views.DivHolderView
import views.DivInputView
import views.RoundedClip
import views.SkipPaddingView
import viewutil.ViewSubscribers
import watchers.InputTextWatcher
import work.PointerEventBundle
import work.SharedProvider
import work.WorkDefinition

/**
 * The slot fields are mutable because methods such as push, pop, scheduleNext, setBackendName and
 * buildWorkRequest replace their contents after construction; kind never changes and selects the
 * branch taken in get, scheduleNext and the kind-only constructor.
 */
class ComponentHolder(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField val kind: Int,
) : InstanceProvider, VariableCallbacks {

    /**
     * Settings role, kind 3: first holds the app info, second the blocking dispatcher and third
     * the host name that settingsUrl uses as the URL authority.
     */
    constructor(appInfo: AppInfo, blockingDispatcher: CoroutineContext) :
        this(appInfo, blockingDispatcher, "firebase-settings.crashlytics.com", 3)

    /**
     * Database role, kind 7: second is a plain lock object for wrapDatabase's synchronized block,
     * and third maps each SQLiteDatabase to its shared OpenState; first is null until the pool
     * below is stored.
     */
    constructor(context: Context, name: String, createCallback: CreateCallback, upgradeCallback: UpgradeCallback) :
        this(null, Any(), HashMap<SQLiteDatabase, OpenState>(), 7) {
        // The helper receives this holder as one of its arguments before first is assigned, so
        // anything it reads from the holder during its own construction still sees first as null.
        val helper = OpenHelper(context, name, createCallback, this, upgradeCallback)
        val pool = HelperPool()
        pool.helper = helper
        // Both sets are LinkedHashSets, so iterating them follows the order in which items were
        // added.
        pool.activeSet = LinkedHashSet<Any?>()
        pool.pendingSet = LinkedHashSet<Any?>()
        first = pool
    }

    /**
     * Type-erasure role, kind 5: first keeps a TypeFactory, second a lazy fallback type read by
     * erasedDefaultType, and third a memoized function read by getErasedUpperBound.
     */
    constructor(projectionComputer: com.appodeal.ads.utils.reflection.a_2) : this(TypeFactory(), null, null, 5) {
        val storage = StorageManager("Type parameter upper bound erasure results")
        // The fallback is created only the first time erasedDefaultType needs it, and the same
        // instance is returned afterwards.
        second = lazy(Thunk(this, 0))
        // Results are memoized per key, so asking twice for the same type parameter with equal
        // attributes reuses the first computed bound instead of erasing again.
        val erasedBounds = storage.createMemoizedFunction(DispatchFunction(this, 22))
        third = erasedBounds
    }

    /**
     * Kind 8: first and second keep the action handler and beacon sender, and third starts as a
     * CompactMap built with 0.
     */
    constructor(actionHandler: ActionHandler, beaconSender: BeaconSender) :
        this(actionHandler, beaconSender, CompactMap(0), 8)

    /**
     * Work-request role, kind 0: first starts as a random UUID and second as a spec whose id
     * string is that UUID; buildWorkRequest later reads third as the tag set.
     */
    constructor(workerClass: Class<*>) : this(UUID.randomUUID(), null, null, 0) {
        val id = (first as UUID).toString()
        val name = workerClass.name
        // Only the id string and worker class name carry real values here; the other arguments are
        // zeros, nulls and false, passed together with the trailing integer.
        second = WorkDefinition(
            id, null, name, null, null, null, 0L, 0L, 0L, null, 0, null, 0L, 0L, 0L, 0L, false, null, 0, 0L,
            0, 0, null, 16777210
        )
        third = e0_2.d(workerClass.name)
    }

    /**
     * Kind 14 keeps the argument range in first, the unbox methods in second and the optional box
     * method in third, in that order.
     */
    constructor(argumentRange: IntRange, unbox: Array<Method>, boxMethod: Method?) :
        this(argumentRange, unbox, boxMethod, 14)

    /**
     * Pointer-input role, kind 6: first holds the root coordinates, second the object whose c
     * field addHitPath and dispatchChanges treat as the list of top-level HitNodes, and third a
     * LongMap from pointer id to that pointer's NodeList.
     */
    constructor(rootCoordinates: RootCoordinates) : this(
        rootCoordinates,
        com.appodeal.ads.initializing.e_2(22),
        LongMap().apply {
            // The map starts from the shared empty metadata group and empty key and value arrays,
            // and initializeStorage then sizes it using the capacity Hashing.unloadedCapacity
            // returns for 10.
            metadata = Hashing.EMPTY_GROUP
            keys = EmptyArrays.LONGS
            values = EmptyObjects.ARRAY
            initializeStorage(Hashing.unloadedCapacity(10))
        },
        6
    )

    /**
     * Div binding role, kind 12: first is the background binder used by bindBackground, second the
     * FocusBinder used for borders and focus listeners, and third the AccessibilityBinder used by
     * bindView and applyAccessibilityMode.
     */
    constructor(
        backgroundBinder: com.appodeal.ads.initializing.e_2,
        tooltipController: TooltipController,
        focusBinder: FocusBinder,
        accessibilityBinder: AccessibilityBinder,
    ) : this(backgroundBinder, focusBinder, accessibilityBinder, 12)

    /**
     * Kind 21 stores the classifier, its argument list and the optional parent holder, in that
     * order.
     */
    constructor(classifierDescriptor: DeclaredClassifier, arguments: List<*>, parent: ComponentHolder?) :
        this(classifierDescriptor, arguments, parent, 21)

    /**
     * Emoji role, kind 17: first is the span factory, second the shared provider whose rootNode is
     * the trie root walked by process, and third the GlyphChecker that hasGlyph reads.
     */
    constructor(metadataHolder: SharedProvider, spanFactory: SpanFactory, glyphChecker: GlyphChecker, set: Set<*>) :
        this(spanFactory, metadataHolder, glyphChecker, 17) {
        // An empty set processes nothing; each entry is an array of code points that is run
        // through process once.
        if (!set.isEmpty()) {
            for (codepoints in set as Set<IntArray>) {
                // String(int[], offset, count) builds the text from code points, so a
                // supplementary code point becomes a surrogate pair and text.length can exceed
                // codepoints.size.
                val text = String(codepoints, 0, codepoints.size)
                val marker = MarkerCallback(text, 4)
                // With replaceAll true, hasGlyph is never consulted, and with maxEmojiCount 1 at
                // most one emoji per entry reaches the marker callback.
                process(text, 0, text.length, 1, true, marker)
            }
        }
    }

    /**
     * Tree-stack role, kind 15: first is the root node, second an empty list used as the stack by
     * push, pop and clear, and third the current node, which starts at the root.
     */
    constructor(root: TreeNode) : this(root, ArrayList<Any?>(), root, 15)

    /**
     * Kinds without a dedicated constructor land here; kind 9 leaves all three slots null.
     */
    constructor(kind: Int) : this(null, null, null, kind) {
        when (kind) {
            2 -> second = com.appodeal.ads.nativead.d_2(this, 25)
            // Kinds 4 and 19 share a queue in second, the running task in third (null at first)
            // and a single-thread executor in first, with an unbounded work queue and a one-second
            // keep-alive; scheduleNext treats kind 4 as load tasks and any other kind as fetch
            // tasks.
            4, 19 -> {
                second = java.util.ArrayDeque<Any?>()
                third = null
                first = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
            }
            9 -> Unit
            // Dependency role, kind 16: first is the ScopeRegistry and second the
            // InstanceRegistry, both given this holder, and third a logger at LogLevel.NONE that
            // loadModules and createEagerInstances write to.
            16 -> {
                first = ScopeRegistry(this)
                second = InstanceRegistry(this)
                ConcurrentHashMap<Any, Any>()
                HashMap<Any, Any>()
                third = EmptyLogger(LogLevel.NONE, 0)
            }
            else -> {
                // Any other kind gets two empty immutable lists in first and second, leaving third
                // null.
                first = Collections.emptyList<Any>()
                second = Collections.emptyList<Any>()
            }
        }
    }

    /**
     * Clip role, kind 20: first is the reusable Path, second the bounds rectangle and third the
     * clip whose view size updatePath reads.
     */
    constructor(clip: RoundedClip) : this(Path(), RectF(), clip, 20)

    /**
     * The argument order differs from the slot order: first receives the binding context, second
     * the items and third the parent binder.
     */
    constructor(parentBinder: ItemBinder, context: BindingContext, items: List<*>) :
        this(context, items, parentBinder, 11)

    companion object {

        // Writes one axis of a view's new size, converted from pixels to dp, into the div view's
        // layout-size map under the given variable name; start and end are the new bounds on that
        // axis and oldStart and oldEnd the previous ones. Below SDK 34 the conversion divides by
        // density, so 300 px at density 2.0 gives 150.0, rounded through Floats.toIntRounded to
        // 150. A null or empty name, an unchanged extent, or a name the holder declares all end
        // the call without writing anything.
        @JvmStatic
        fun updateSizeVariable(
            divView: DivView,
            metrics: DisplayMetrics,
            variable: String?,
            holder: VariablesHolder,
            start: Int,
            end: Int,
            oldStart: Int,
            oldEnd: Int,
        ) {
            if (variable != null && variable.length != 0) {
                val size = end - start
                // Only the extent matters, not the position: start 10, end 110 after oldStart 0,
                // oldEnd 100 gives 100 both times, so a view that moved without resizing writes
                // nothing.
                if (size == oldEnd - oldStart) {
                    return
                }
                // A name the div data declares as its own variable is refused, and the error is
                // reported through the div view rather than thrown, since writing it would resize
                // the view that produced this value.
                if (holder.declaredNames.contains(variable)) {
                    androidx.appcompat.app.a_2.u(
                        divView,
                        Throwable("Size subscriber affects original view size. Relayout was prevented.")
                    )
                    return
                }
                val map = divView.`getLayoutSizes$div_release`()
                val number: Number = size
                map[variable] = Floats.toIntRounded(
                    if (Build.VERSION.SDK_INT >= 34) V2_2.a(number.toFloat(), metrics)
                    else number.toFloat() / metrics.density
                )
            }
        }

        // Builds the HTTPS settings URL from the holder made by the AppInfo constructor: the
        // authority comes from third, followed by the fixed spi/v2/platforms/android/gmp segments,
        // the app id and a final settings segment, with build_version and display_version as query
        // parameters. Uri.Builder encodes each segment and query value. MalformedURLException can
        // only come from the final URL constructor.
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun settingsUrl(holder: ComponentHolder): URL {
            val builder = Uri.Builder().scheme("https").authority(holder.third as String).appendPath("spi")
                .appendPath("v2").appendPath("platforms").appendPath("android").appendPath("gmp")
            val appInfo = holder.first as AppInfo
            val settingsBuilder = builder.appendPath(appInfo.appId).appendPath("settings")
            val androidInfo = appInfo.androidInfo
            val queryBuilder = settingsBuilder.appendQueryParameter("build_version", androidInfo.buildVersion)
                .appendQueryParameter("display_version", androidInfo.displayVersion)
            return URL(queryBuilder.build().toString())
        }

        // Applies a div's visibility to its view, animating the change when the div defines a
        // matching transition. The evaluated DivVisibility ordinal 0, 1 or 2 maps to View.VISIBLE
        // (0), INVISIBLE (4) or GONE (8). The starting point is the visibility the view is heading
        // to: a pending or running change recorded for this view overrides view.visibility. With a
        // transition, the new visibility is queued on the handler and applied when its posted
        // runnable runs. Without one it is set immediately. refreshVisibility runs on both paths.
        @JvmStatic
        fun applyVisibility(
            view: View,
            divView: DivView,
            div: DivBase,
            resolver: ExpressionResolver,
            isFirstBind: Boolean,
        ) {
            val handler = divView.`getDivTransitionHandler$div_release`()
            val ordinal = (div.getVisibility().evaluate(resolver) as DivVisibility).ordinal
            val visibility = when (ordinal) {
                0 -> 0
                1 -> 4
                2 -> 8
                else -> throw NoWhenBranchMatchedException()
            }
            // Any running view animation is cleared as soon as the target is hidden, before a new
            // transition is considered.
            if (visibility != 0) {
                view.clearAnimation()
            }
            var currentVisibility = view.visibility
            val triggers = div.transitionTriggers()
            var transition: Transition? = null
            // A null trigger list allows every trigger, so only an explicit list without
            // VISIBILITY_CHANGE skips the transition logic and falls straight to direct
            // assignment.
            if (triggers == null || triggers.contains(TransitionTrigger.VISIBILITY_CHANGE)) {
                // The change found among pending changes is preferred; running changes are
                // searched only when no pending change is found for this view.
                var change = CollectionsKt.V(TransitionHandler.changesFor(view, handler.pendingChanges)) as VisibilityChange?
                if (change == null) {
                    change = CollectionsKt.V(TransitionHandler.changesFor(view, handler.runningChanges)) as VisibilityChange?
                }
                if (change != null) {
                    currentVisibility = change.visibility
                }
                val builder = divView.`getViewComponent$div_release`().transitionBuilder()
                // Showing a hidden view uses the transition-in definition: a view currently GONE
                // (8) bound with visibility 0 passes transitionIn with 1 to the builder, provided
                // the div defines one.
                if ((currentVisibility == 4 || currentVisibility == 8) && visibility == 0) {
                    val transitionIn = div.transitionIn()
                    if (transitionIn != null) {
                        transition = builder.F(transitionIn, 1, resolver)
                    }
                } else if ((visibility == 4 || visibility == 8) && currentVisibility == 0 && !isFirstBind) {
                    // Hiding a visible view uses the transition-out definition only when this is
                    // not the first bind, so a view first bound as hidden is hidden directly,
                    // without animation.
                    val transitionOut = div.transitionOut()
                    if (transitionOut != null) {
                        transition = builder.F(transitionOut, 2, resolver)
                    }
                } else if (change != null) {
                    // When neither direction applies but a change for this view is pending or
                    // running, the div view's transitions are ended before visibility is assigned
                    // directly below.
                    TransitionEnder.endTransitions(divView)
                }
                if (transition != null) {
                    transition.addTarget(view)
                }
            }
            if (transition != null) {
                val change = VisibilityChange(visibility)
                // The target visibility travels with the pending transition instead of being
                // assigned now, so view.visibility keeps its current value on this path.
                handler.pendingChanges.add(
                    PendingTransition(transition, view, kotlin.collections.B_2.j(change), ArrayList<Any?>())
                )
                // The posted flag lets only the first queued change post a runnable; later changes
                // just join pendingChanges until posted is cleared again.
                if (!handler.posted) {
                    handler.posted = true
                    val runnable = io.bidmachine.media3.exoplayer.video.spherical.h_2(handler, 15)
                    handler.host.post(runnable)
                }
            } else {
                view.visibility = visibility
            }
            divView.refreshVisibility()
        }

        // Applies paddings only when the view is not a SkipPaddingView and the insets differ from
        // the old div's, which includes every first bind where oldDiv is null. Constant insets
        // return right after being applied; otherwise the subscriber observes them and a
        // LayoutChangeCallback re-applies them on change.
        @JvmStatic
        fun bindPaddings(
            view: View,
            div: DivBase,
            oldDiv: DivBase?,
            resolver: ExpressionResolver,
            subscriber: ExpressionSubscriber,
        ) {
            if (view !is SkipPaddingView && !DivEquality.insetsEqual(div.paddings(), oldDiv?.paddings())) {
                ViewLayouts.applyPaddings(view, div.paddings(), resolver)
                if (DivEquality.insetsConstant(div.paddings())) {
                    return
                }
                android.support.v4.media.session.b_2.H(
                    subscriber, div.paddings(), resolver, LayoutChangeCallback(view, div, resolver, 2)
                )
            }
        }

        // Deletes a whole EmojiSpan in one key press when the caret touches it, returning true
        // when it deleted something so the caller can consume the event. It acts only with no meta
        // modifiers and a collapsed selection. Example: a span covering 4..6 with the caret at 6
        // is removed by backspace (forwardDelete false, spanEnd equals the caret). Forward delete
        // removes it with the caret at 4. With the caret at 5, inside the span, either key removes
        // it. Every other case returns false and leaves the key to default handling.
        @JvmStatic
        fun handleDeleteKey(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // -1 from Selection means the editable has no selection; a non-empty selection is
            // never handled here.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                if (spans != null && spans.size > 0) {
                    for (span in spans) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                            || selectionStart > spanStart && selectionStart < spanEnd
                        ) {
                            // Only the first span in the returned array that matches is deleted,
                            // and the method returns at once.
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun maxSizeOf(size: DivSize): DivSizeBound? {
            val wrap = if (size is WrapContentSize) size else null
            return if (wrap != null) wrap.value.maxSize else null
        }

        @JvmStatic
        fun minSizeOf(size: DivSize): DivSizeBound? {
            val wrap = if (size is WrapContentSize) size else null
            return if (wrap != null) wrap.value.minSize else null
        }
    }

    /**
     * Loads modules and everything they include, in two phases. A depth-first walk collects each
     * module once into an insertion-ordered set. Then each mapping is written into the registry's
     * instance map, eager factories are recorded and scope definitions appended. A key that is
     * already registered throws DefinitionOverrideException unless allowOverride is true, in which
     * case the override is logged as a warning and replaces the old factory. Eager instances are
     * created last, and only when requested.
     */
    fun loadModules(modules: List<*>, allowOverride: Boolean, createEagerInstances: Boolean) {
        val set = LinkedHashSet<Module>()
        // The stack is seeded from the collection built from modules and popped from the end, so
        // the module set is filled in last-in, first-out order.
        val stack = kotlin.collections.ArrayDeque<Any?>(a0_2(modules) as Collection<Any?>)
        while (!stack.isEmpty()) {
            val module = stack.removeLast() as Module
            // set.add returns false for a module already collected, which skips duplicates and
            // keeps cyclic includes from looping forever.
            if (!set.add(module)) {
                continue
            }
            for (included in module.includedModules as ArrayList<Module>) {
                // The contains check avoids pushing modules already collected; an include pushed
                // twice before being visited is still dropped by the add check above.
                if (!set.contains(included)) {
                    stack.addLast(included)
                }
            }
        }
        val registry = second as InstanceRegistry
        for (module in set) {
            for (entry in module.mappings.entries as Set<Map.Entry<*, *>>) {
                val key = entry.key as String
                val value = entry.value as InstanceFactory
                val instances = registry.instances as ConcurrentHashMap<String, InstanceFactory>
                val existing = instances[key]
                val owner = registry.owner as ComponentHolder
                if (existing != null) {
                    // Without allowOverride the first clashing key aborts the whole load; mappings
                    // written earlier in this call stay registered, because nothing rolls them
                    // back.
                    if (!allowOverride) {
                        val message = "Already existing definition for " + value.definition + " at " + key
                        throw DefinitionOverrideException(message)
                    }
                    val logger = owner.third as Logger
                    val message = "(+) override index '" + key + "' -> '" + value.definition + '\''
                    logger.log(LogLevel.WARNING, message)
                }
                (owner.third as Logger).debug("(+) index '" + key + "' -> '" + value.definition + '\'')
                instances[key] = value
            }
            val iterator = module.eagerInstances.iterator()
            while (iterator.hasNext()) {
                // Eager factories are keyed by the hash code of their definition, so a second
                // factory with an equal definition replaces the first instead of being created
                // twice.
                val factory = iterator.next() as SingleFactory
                (registry.eagerInstances as ConcurrentHashMap<Int, Any?>)[factory.definition.hashCode()] = factory
            }
        }
        // Scope definitions are appended only after every module's mappings are registered, in the
        // set's order.
        val scopeRegistry = first as ScopeRegistry
        val iterator = set.iterator()
        while (iterator.hasNext()) {
            val scopes = iterator.next().scopes
            scopeRegistry.scopeDefinitions.addAll(scopes)
        }
        // Eager creation waits until all mappings and scopes from this call are in place, so an
        // eager instance can depend on any definition loaded here.
        if (createEagerInstances) {
            createEagerInstances()
        }
    }

    /**
     * Does nothing when the root tree node has no owner.
     */
    fun requestOwnerUpdate() {
        (first as TreeNode).owner?.r()
    }

    /**
     * Scans sequence from start to end for emoji by walking the code-point trie under the
     * provider's root node, and hands each match to callback as a char range plus its metadata;
     * the return value is callback.result(). Example with "a😀b": 'a' has no child at the root, so
     * scanning restarts after it. The emoji moves into match mode at depth 1. Then 'b' has no
     * child, and the emoji's node has metadata, so with isDefaultEmoji true the callback receives
     * 1..3, the emoji's surrogate pair. 'b' is then examined again as a new start.
     */
    fun process(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: ProcessCallback,
    ): Any? {
        // Each call starts a fresh state at the trie root, so a partial match never carries over
        // from an earlier call.
        val state = ProcessorState((second as SharedProvider).rootNode as EmojiNode)
        var index = start
        var codePoint = Character.codePointAt(sequence, index)
        var keepGoing = true
        var emojiCount = 0

        // Each pass of the outer loop starts a candidate sequence at index; the inner loop ends it
        // by restarting past plain text, by reporting an emoji, or by running out of input, budget
        // or permission from the callback.
        outer@ while (true) {
            val sequenceStart = index
            // maxEmojiCount caps how many emoji reach the callback, and a false return from
            // handleEmoji stops scanning at the next loop check.
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = (state.currentNode as EmojiNode).children
                val next = if (children == null) null else children.get(codePoint) as EmojiNode?
                val action = when {
                    // Outside a match (mode other than 2), a code point with no child under the
                    // current node is plain text; a code point with a child enters match mode at
                    // depth 1.
                    state.mode != 2 -> {
                        if (next == null) {
                            state.reset()
                            1
                        } else {
                            state.mode = 2
                            state.currentNode = next
                            state.depth = 1
                            2
                        }
                    }
                    next != null -> {
                        state.currentNode = next
                        state.depth++
                        2
                    }
                    // Text variation selector U+FE0E ends the current sequence.
                    codePoint == 65038 -> {
                        state.reset()
                        1
                    }
                    // Emoji variation selector U+FE0F is consumed.
                    codePoint == 65039 -> 2
                    (state.currentNode as EmojiNode).metadata != null -> {
                        // A single matched code point counts only when state.isDefaultEmoji() is
                        // true; otherwise it is treated as text and scanning restarts after it.
                        if (state.depth == 1) {
                            if (state.isDefaultEmoji()) {
                                state.flushNode = state.currentNode
                                state.reset()
                                3
                            } else {
                                state.reset()
                                1
                            }
                        } else {
                            // Sequences of two or more matched code points are reported whenever
                            // their node has metadata; flushNode keeps that node across the reset
                            // so action 3 can read its metadata.
                            state.flushNode = state.currentNode
                            state.reset()
                            3
                        }
                    }
                    else -> {
                        // A dead end at a node without metadata means the prefix matched no
                        // complete emoji, so the whole candidate falls back to text.
                        state.reset()
                        1
                    }
                }

                // The last code point is recorded on every step, including steps that reset the
                // state.
                state.lastCodepoint = codePoint
                when (action) {
                    1 -> {
                        // Restart right after the first code point of the sequence.
                        index = Character.charCount(Character.codePointAt(sequence, sequenceStart)) + sequenceStart
                        // Only the first code point of the failed candidate is skipped; the code
                        // points after it are examined again as possible starts, and the index
                        // check avoids reading past end.
                        if (index < end) codePoint = Character.codePointAt(sequence, index)
                        continue@outer
                    }
                    2 -> {
                        // Consume the code point.
                        index += Character.charCount(codePoint)
                        if (index < end) codePoint = Character.codePointAt(sequence, index)
                    }
                    3 -> {
                        // An emoji was found.
                        val found = (state.flushNode as EmojiNode).metadata
                        // Without replaceAll, an emoji the font can already draw is skipped.
                        // Scanning resumes at index, so the code point that ended the match is
                        // examined again as a new start.
                        if (!replaceAll && hasGlyph(sequence, sequenceStart, index, found as EmojiMetadata)) {
                            continue@outer
                        }
                        // emojiCount counts only emoji passed to the callback, so skipped ones do
                        // not use up maxEmojiCount.
                        keepGoing = callback.handleEmoji(sequence, sequenceStart, index, found)
                        emojiCount++
                        continue@outer
                    }
                }
            }

            // The input ended while a sequence was still being matched.
            val current = state.currentNode as EmojiNode
            // Input ended in the middle of a match, so the same acceptance rules as the inner loop
            // apply to a sequence ending exactly at end; the callback's return value is ignored
            // because nothing follows.
            if (state.mode == 2 && current.metadata != null && (state.depth > 1 || state.isDefaultEmoji()) &&
                emojiCount < maxEmojiCount && keepGoing &&
                (replaceAll || !hasGlyph(sequence, sequenceStart, index, current.metadata as EmojiMetadata))
            ) {
                callback.handleEmoji(sequence, sequenceStart, index, current.metadata)
            }
            // This return is the only way out of the outer loop, so every call ends by asking the
            // callback for its result.
            return callback.result()
        }
    }

    fun setBackendName(backendName: String?) {
        // Null is rejected eagerly, so buildTransportContext only reports a missing backend name
        // when this setter was never called.
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    /**
     * Erases the first bound in the list into a set of types that no longer refer to out-of-scope
     * or cyclic type parameters; any later bounds in the list are not examined. A class-typed
     * bound keeps each type argument only when that argument exists, its parameter is not yet
     * visited and the substitution maps its type; every other argument becomes a star projection,
     * and the rebuilt type is then substituted in an OUT position. A bound that is a type
     * parameter resolves through its own upper bounds, or through the default erased type when it
     * is already visited.
     */
    fun collectErasedUpperBounds(
        substitutor: TypeSubstitutor,
        bounds: List<*>,
        attributes: ErasureTypeAttributes,
    ): Set<KotlinType> = buildSet {
        val iterator = bounds.iterator()
        if (iterator.hasNext()) {
            val bound = iterator.next() as KotlinType
            val declaration = bound.typeConstructor().declarationDescriptor()
            if (declaration is ClassDescriptor) {
                val visited = attributes.visitedTypeParameters
                val unwrapped = bound.unwrap()
                val erased: UnwrappedType
                if (unwrapped is FlexibleType) {
                    var lower = unwrapped.lowerBound
                    // Only a parameterised lower bound whose constructor has a declaration is
                    // rebuilt; the upper bound below is handled the same way independently, and an
                    // unparameterised bound passes through unchanged.
                    if (!lower.typeConstructor().getParameters().isEmpty() &&
                        lower.typeConstructor().declarationDescriptor() != null
                    ) {
                        val arguments = lower.typeConstructor().getParameters().map { parameter ->
                            parameter as TypeParameterDescriptor
                            var projection = CollectionsKt.P(parameter.getIndex(), bound.arguments()) as TypeProjection?
                            val isVisited = visited != null && visited.contains(parameter)
                            // Example: for a bound List<T> where T is already on the visited path,
                            // the argument is replaced by a star projection, giving List<*> before
                            // substitution.
                            if (projection == null || isVisited ||
                                substitutor.substitution().get(projection.type()) == null
                            ) {
                                projection = StarProjection(parameter)
                            }
                            projection
                        }
                        lower = TypeUtils.replace(lower, arguments, null, 2)
                    }
                    var upper = unwrapped.upperBound
                    if (!upper.typeConstructor().getParameters().isEmpty() &&
                        upper.typeConstructor().declarationDescriptor() != null
                    ) {
                        val arguments = upper.typeConstructor().getParameters().map { parameter ->
                            parameter as TypeParameterDescriptor
                            var projection = CollectionsKt.P(parameter.getIndex(), bound.arguments()) as TypeProjection?
                            val isVisited = visited != null && visited.contains(parameter)
                            if (projection == null || isVisited ||
                                substitutor.substitution().get(projection.type()) == null
                            ) {
                                projection = StarProjection(parameter)
                            }
                            projection
                        }
                        upper = TypeUtils.replace(upper, arguments, null, 2)
                    }
                    // The erased lower and upper bounds are recombined into a flexible type, so
                    // each side keeps its own erased arguments.
                    erased = TypeFactory.flexibleType(lower, upper)
                } else {
                    if (unwrapped !is SimpleType) {
                        // Unwrapped types are expected to be flexible or simple; anything else
                        // throws NoWhenBranchMatchedException.
                        throw NoWhenBranchMatchedException()
                    }
                    if (!unwrapped.typeConstructor().getParameters().isEmpty() &&
                        unwrapped.typeConstructor().declarationDescriptor() != null
                    ) {
                        val arguments = unwrapped.typeConstructor().getParameters().map { parameter ->
                            parameter as TypeParameterDescriptor
                            var projection = CollectionsKt.P(parameter.getIndex(), bound.arguments()) as TypeProjection?
                            val isVisited = visited != null && visited.contains(parameter)
                            if (projection == null || isVisited ||
                                substitutor.substitution().get(projection.type()) == null
                            ) {
                                projection = StarProjection(parameter)
                            }
                            projection
                        }
                        erased = TypeUtils.replace(unwrapped, arguments, null, 2)
                    } else {
                        erased = unwrapped
                    }
                }
                // inheritEnhancement copies the original type's enhancement onto the erased type,
                // and safeSubstitute then applies the substitution with OUT_VARIANCE.
                val substituted = substitutor.safeSubstitute(
                    TypeUtils.inheritEnhancement(erased, unwrapped),
                    Variance.OUT_VARIANCE
                )
                add(substituted)
            } else if (declaration is TypeParameterDescriptor) {
                val visited = attributes.visitedTypeParameters
                // A parameter already on the visited path would make the recursion below loop
                // forever, so it is replaced by the default erased type.
                if (visited != null && visited.contains(declaration)) {
                    add(erasedDefaultType(attributes))
                } else {
                    val upperBounds = declaration.getUpperBounds()
                    // Recursion passes the same attributes, so the visited set that stops cycles
                    // is shared across all levels.
                    addAll(collectErasedUpperBounds(substitutor, upperBounds, attributes))
                }
            }
        }
    }

    /**
     * Restores the current node that the matching push saved: after push(a) from root, pop puts
     * root back into third. On an empty stack Checks.fail is called before a NullPointerException
     * is thrown.
     */
    fun pop() {
        val stack = second as ArrayList<Any?>
        if (stack.isEmpty()) {
            Checks.fail("empty stack")
            throw NullPointerException()
        }
        third = stack.removeAt(stack.size - 1)
    }

    /**
     * Returns a handle for the database paired with one OpenState per SQLiteDatabase instance,
     * creating the state on first sight; every later handle for the same instance shares that
     * state. The lookup and insertion run under the lock in second, so two threads cannot create
     * two states for one database.
     */
    fun wrapDatabase(sqLiteDatabase: SQLiteDatabase): DatabaseHandle {
        var state: OpenState?
        synchronized(second!!) {
            val states = third as HashMap<SQLiteDatabase, OpenState>
            state = states[sqLiteDatabase]
            if (state == null) {
                state = OpenState()
                states[sqLiteDatabase] = state!!
            }
        }
        return DatabaseHandle(this, sqLiteDatabase, state!!)
    }

    /**
     * Pushes a new variable value into the input view. With a formatter present, the raw text (or
     * "" for null) is applied to it and the callback in third receives the formatted value; the
     * formatted value is also used as the text unless it is null. With no formatter, the value is
     * set as is, so a null value reaches setText as null.
     */
    override fun onVariableChanged(value: Any?) {
        var text = value as String?
        val formatter = (first as Ref.ObjectRef<*>).element as InputFormatter?
        if (formatter != null) {
            formatter.applyInput(text ?: "")
            val formatted = formatter.currentValue()
            (third as io.sentry.android.replay.capture.o_2).invoke(formatted)
            val current = formatter.currentValue()
            if (current != null) {
                text = current
            }
        }
        (second as DivInputView).setText(text)
    }

    /**
     * Takes the next queued task into third and runs it on the single-thread executor. On an empty
     * queue third becomes null and nothing runs, so the current-task slot always reflects the last
     * poll.
     */
    fun scheduleNext() {
        when (kind) {
            4 -> {
                val task = (second as java.util.ArrayDeque<LoadTask>).poll()
                third = task
                task?.executeOnExecutor(first as ThreadPoolExecutor)
            }
            else -> {
                val task = (second as java.util.ArrayDeque<FetchTask>).poll()
                third = task
                task?.executeOnExecutor(first as ThreadPoolExecutor)
            }
        }
    }

    /**
     * Records the hit path of one pointer, from outermost to innermost node, in the tree of
     * HitNodes under the root. Matching existing children is attempted level by level until the
     * first level with no match; from there every remaining node is created fresh. Each node on
     * the path, reused or new, gets pointerId and is appended to that pointer's hit list. Example:
     * path [A, B, C] over an existing root→A→B reuses A and B, marks them retained, and creates C
     * under B.
     */
    fun addHitPath(nodes: List<*>, pruneMissing: Boolean, pointerId: Long) {
        val root = second as com.appodeal.ads.initializing.e_2
        val pointerMap = third as LongMap
        // The map is emptied in place rather than reallocated: entries and values are cleared
        // while capacity stays the same, and growthLimit is recomputed from that capacity with
        // zero entries.
        pointerMap.entryCount = 0
        val metadata = pointerMap.metadata
        if (metadata !== Hashing.EMPTY_GROUP) {
            kotlin.collections.w_2.l(metadata)
            val currentMetadata = pointerMap.metadata
            val capacity = pointerMap.capacity
            val slot = capacity shr 3
            val group = currentMetadata[slot]
            val mask = 255L shl ((capacity and 7) shl 3)
            currentMetadata[slot] = (group and mask.inv()) or mask
        }
        kotlin.collections.w_2.k(pointerMap.values, null, 0, pointerMap.capacity)
        pointerMap.growthLimit = Hashing.loadedCapacity(pointerMap.capacity) - pointerMap.entryCount

        val size = nodes.size
        var parent: com.appodeal.ads.initializing.e_2 = root
        var merging = true
        // merging stays true only while each level finds its modifier node among the previous
        // node's children; once it turns false it never turns back, so deeper levels never search
        // existing children.
        for (i in 0 until size) {
            val modifierNode = nodes[i] as ModifierNode
            var node: HitNode? = null
            if (merging) {
                val children = parent.c as ItemVector
                val count = children.size
                var found: Any? = null
                if (count > 0) {
                    val content = children.content
                    var j = 0
                    do {
                        val candidate = content[j]
                        // Children are matched by their modifier node, so at most one child per
                        // modifier node is reused at each level, the first one found.
                        if ((candidate as HitNode).modifierNode == modifierNode) {
                            found = candidate
                            break
                        }
                        j++
                    } while (j < count)
                }
                node = found as HitNode?
                if (node != null) {
                    node.retained = true
                    node.pointerIds.add(pointerId)
                    var hits = pointerMap.get(pointerId)
                    if (hits == null) {
                        val created = NodeList()
                        hits = created
                        pointerMap.set(pointerId, created)
                    }
                    (hits as NodeList).add(node)
                } else {
                    merging = false
                }
            }
            if (node == null) {
                // A new node is added both to the pointer's hit list and to its parent's children,
                // so it becomes the parent searched at the next level.
                node = HitNode(modifierNode)
                node.pointerIds.add(pointerId)
                var hits = pointerMap.get(pointerId)
                if (hits == null) {
                    val created = NodeList()
                    hits = created
                    pointerMap.set(pointerId, created)
                }
                (hits as NodeList).add(node)
                (parent.c as ItemVector).add(node)
            }
            parent = node
        }

        // Because the map was cleared at the start, it holds at most this pointer's hit list, so
        // each top-level node gets cleanUp once with pointerId and that list; with an empty path
        // the map stays empty and nothing is cleaned.
        if (pruneMissing) {
            val keys = pointerMap.keys
            val values = pointerMap.values
            val groups = pointerMap.metadata
            val lastGroup = groups.size - 2
            if (lastGroup >= 0) {
                var i = 0
                while (true) {
                    var group = groups[i]
                    // Skip groups whose slots are all empty or deleted.
                    if ((group.inv() shl 7) and group and -9187201950435737472L != -9187201950435737472L) {
                        val slotCount = 8 - ((i - lastGroup).inv() ushr 31)
                        for (j in 0 until slotCount) {
                            if ((group and 0xffL) < 128L) {
                                val index = (i shl 3) + j
                                val id = keys[index]
                                val hits = values[index] as NodeList
                                val children = root.c as ItemVector
                                val count = children.size
                                if (count > 0) {
                                    val content = children.content
                                    var k = 0
                                    do {
                                        (content[k] as HitNode).cleanUp(id, hits)
                                        k++
                                    } while (k < count)
                                }
                            }
                            group = group shr 8
                        }
                        if (slotCount != 8) {
                            return
                        }
                    }
                    if (i == lastGroup) {
                        return
                    }
                    i++
                }
            }
        }
    }

    /**
     * Applies an accessibility mode to the view, capped by the mode recorded for its parent view.
     * When the binder is disabled nothing happens. Without a parent mode the given mode, or the
     * div's default, is applied as is. With one, both modes are ranked 0 to 2 through the enum
     * mapping, and a child ranked above its parent takes the parent's mode. Example: parent rank 0
     * and child rank 2 gives the child the parent's mode, so applyMode receives true as its last
     * argument.
     */
    fun applyAccessibilityMode(view: View, divView: DivView, div: DivBase, mode: AccessibilityMode?) {
        var resolved = mode
        val binder = third as AccessibilityBinder
        if (binder.enabled) {
            val parent = view.parent
            val parentView = if (parent is View) parent else null
            var parentMode: AccessibilityMode? = null
            if (parentView != null) {
                parentMode = divView.accessibilityModes.get(parentView) as AccessibilityMode?
            }
            if (parentMode != null) {
                if (resolved == null) {
                    resolved = AccessibilityBinder.defaultMode(div)
                }
                val mapping = DivViewMappings.`$EnumSwitchMapping$1`
                val parentRank = when (mapping[parentMode.ordinal]) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> throw NoWhenBranchMatchedException()
                }
                val childRank = when (mapping[resolved!!.ordinal]) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> throw NoWhenBranchMatchedException()
                }
                if (parentRank < childRank) {
                    resolved = parentMode
                }
                // The last argument is true exactly when the child ends up with the same mode as
                // its parent, whether it started with that mode or was capped.
                AccessibilityBinder.applyMode(view, resolved, divView, parentMode == resolved)
            } else {
                AccessibilityBinder.applyMode(view, resolved ?: AccessibilityBinder.defaultMode(div), divView, false)
            }
        }
    }

    /**
     * Applies background layers and, when the div has focus backgrounds, the focused variant too,
     * skipping all work when nothing differs. Null lists compare as empty, so an old null and a
     * new empty list count as equal. The skip also requires the drawable argument to equal the
     * drawable currently on the view. Subscriptions are added only when at least one layer is not
     * constant.
     */
    fun bindBackground(
        view: View,
        context: BindingContext,
        div: DivBase,
        oldDiv: DivBase?,
        subscriber: ExpressionSubscriber,
        drawable: Drawable?,
    ) {
        val backgrounds = div.background()
        val oldBackgrounds = oldDiv?.background()
        val focusBackgrounds = div.focus()?.backgrounds
        val oldFocusBackgrounds = oldDiv?.focus()?.backgrounds
        val binder = first as com.appodeal.ads.initializing.e_2
        if (focusBackgrounds == null) {
            val current: List<*> = backgrounds ?: emptyList<Any>()
            val previous: List<*> = oldBackgrounds ?: emptyList<Any>()
            val currentDrawable = com.appodeal.ads.initializing.e_2.v(view)
            var unchanged = false
            if (current.size == previous.size) {
                unchanged = true
                for (i in current.indices) {
                    if (!DivEquality.backgroundsEqual(current[i] as DivBackground, previous[i] as DivBackground)) {
                        unchanged = false
                        break
                    }
                }
            }
            // bindView passes null as drawable, so in that call the early return also needs the
            // view's current drawable to be null.
            if (unchanged && drawable == currentDrawable) {
                return
            }
            // The binder receives the raw backgrounds, which may be null, not the empty list used
            // for the comparison.
            binder.q(drawable, view, backgrounds, context)
            if (current.any { !DivEquality.backgroundConstant(it as DivBackground) }) {
                val updater = ValueUpdater(binder, view, context, drawable, backgrounds, 1)
                com.appodeal.ads.initializing.e_2.p(backgrounds, context.resolver, subscriber, updater)
            }
        } else {
            val current: List<*> = backgrounds ?: emptyList<Any>()
            val previous: List<*> = oldBackgrounds ?: emptyList<Any>()
            val previousFocus: List<*> = oldFocusBackgrounds ?: emptyList<Any>()
            val currentDrawable = com.appodeal.ads.initializing.e_2.v(view)
            var unchanged = false
            if (current.size == previous.size) {
                unchanged = true
                for (i in current.indices) {
                    if (!DivEquality.backgroundsEqual(current[i] as DivBackground, previous[i] as DivBackground)) {
                        unchanged = false
                        break
                    }
                }
                if (unchanged) {
                    // Focus backgrounds are compared only when the plain backgrounds already
                    // match; a size difference alone marks the set as changed.
                    if (focusBackgrounds.size != previousFocus.size) {
                        unchanged = false
                    } else {
                        for (i in focusBackgrounds.indices) {
                            if (!DivEquality.backgroundsEqual(
                                    focusBackgrounds[i] as DivBackground,
                                    previousFocus[i] as DivBackground
                                )
                            ) {
                                unchanged = false
                                break
                            }
                        }
                    }
                }
            }
            if (unchanged && drawable == currentDrawable) {
                return
            }
            binder.r(view, context, drawable, backgrounds, focusBackgrounds)
            if (current.any { !DivEquality.backgroundConstant(it as DivBackground) } ||
                focusBackgrounds.any { !DivEquality.backgroundConstant(it as DivBackground) }
            ) {
                // One callback is subscribed to both lists, so a change in either list re-applies
                // both the plain and the focused backgrounds together.
                val callback = BackgroundCallback(binder, view, context, drawable, backgrounds, focusBackgrounds, 1)
                val resolver = context.resolver
                com.appodeal.ads.initializing.e_2.p(backgrounds, resolver, subscriber, callback)
                com.appodeal.ads.initializing.e_2.p(focusBackgrounds, resolver, subscriber, callback)
            }
        }
    }

    /**
     * Builds a new object on every call from three providers: kind 10 produces an Uploader, and
     * every other kind a JobInfoScheduler whose context comes from the c field of the object in
     * first.
     */
    override fun get(): Any? {
        when (kind) {
            10 -> {
                val hints = io.sentry.hints.j_2()
                val computer = com.appodeal.ads.utils.reflection.a_2()
                val backendRegistry = (first as BackendProvider).get() as BackendRegistry
                val workScheduler = (second as StoreProvider).get() as WorkScheduler
                val syncGuard = (third as SharedProvider).get() as SyncGuard
                return Uploader(hints, computer, backendRegistry, workScheduler, syncGuard)
            }
            else -> {
                val context = (first as com.appodeal.ads.initializing.e_2).c as Context
                val eventStore = (second as StoreSupplier).get() as EventStore
                val config = (third as io.sentry.hints.i_2).get() as SchedulerConfig
                return JobInfoScheduler(context, eventStore, config)
            }
        }
    }

    /**
     * Registers an action that applies the formatter and callback to text changes of the input
     * view. The text watcher is attached only once per input view and remembered on it; later
     * calls just append actions, so every registered action is driven by that single watcher.
     */
    override fun setViewStateChangedListener(valueUpdater: ValueUpdater) {
        val formatterRef = first as Ref.ObjectRef<*>
        val onFormatted = third as io.sentry.android.replay.capture.o_2
        val input = second as DivInputView
        val action = InputChangeAction(formatterRef, valueUpdater, input, onFormatted, 10)
        if (input.textWatcher == null) {
            val watcher = InputTextWatcher(input, 2)
            input.addTextChangedListener(watcher)
            input.textWatcher = watcher
        }
        input.changeActions.add(action)
    }

    /**
     * Binds size, weights, min and max bounds, margins and alignment for one view, each only when
     * it differs from the old div. A view without layout params first gets MarginLayoutParams of
     * MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height.
     */
    fun bindLayoutParams(
        view: View,
        div: DivBase,
        oldDiv: DivBase?,
        resolver: ExpressionResolver,
        subscriber: ExpressionSubscriber,
    ) {
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        }
        val width = div.getWidth()
        // Weight and min and max bounds are re-applied only inside the changed-width branch; for a
        // size that is not wrap-content the bounds passed are null.
        if (!DivEquality.sizesEqual(width, oldDiv?.getWidth())) {
            ViewLayouts.applyWidth(view, resolver, div)
            ViewLayouts.applyHorizontalWeight(view, ViewLayouts.weightOf(div.getWidth(), resolver))
            ViewLayouts.applyMinWidth(view, minSizeOf(div.getWidth()), resolver)
            ViewLayouts.applyMaxWidth(view, maxSizeOf(div.getWidth()), resolver)
            if (!DivEquality.sizeConstant(div.getWidth())) {
                // Width and height subscribe separately; the last BaseBinderCallback argument is 2
                // for width and 1 for height.
                android.support.v4.media.session.b_2.N(
                    subscriber, div.getWidth(), resolver, BaseBinderCallback(view, div, resolver, this, 2)
                )
            }
        }
        if (!DivEquality.sizesEqual(div.getHeight(), oldDiv?.getHeight())) {
            ViewLayouts.applyHeight(view, resolver, div)
            ViewLayouts.applyVerticalWeight(view, ViewLayouts.weightOf(div.getHeight(), resolver))
            ViewLayouts.applyMinHeight(view, minSizeOf(div.getHeight()), resolver)
            ViewLayouts.applyMaxHeight(view, maxSizeOf(div.getHeight()), resolver)
            if (!DivEquality.sizeConstant(div.getHeight())) {
                android.support.v4.media.session.b_2.N(
                    subscriber, div.getHeight(), resolver, BaseBinderCallback(view, div, resolver, this, 1)
                )
            }
        }
        // Margins follow the same rule as paddings: apply when changed, and subscribe only when
        // the insets are not constant.
        if (!DivEquality.insetsEqual(div.margins(), oldDiv?.margins())) {
            ViewLayouts.applyMargins(view, div.margins(), resolver)
            if (!DivEquality.insetsConstant(div.margins())) {
                android.support.v4.media.session.b_2.H(
                    subscriber, div.margins(), resolver, LayoutChangeCallback(view, div, resolver, 1)
                )
            }
        }
        if (!com.facebook.internal.z_2.e0(div.alignmentHorizontal(), oldDiv?.alignmentHorizontal())
            || !com.facebook.internal.z_2.e0(div.alignmentVertical(), oldDiv?.alignmentVertical())
        ) {
            // Both axes are re-evaluated and applied together, even when only one of them changed.
            val horizontal = div.alignmentHorizontal()?.evaluate(resolver) as AlignmentHorizontal?
            val vertical = div.alignmentVertical()?.evaluate(resolver) as AlignmentVertical?
            ViewLayouts.applyAlignment(view, horizontal, vertical)
            if (!com.facebook.internal.z_2.w0(div.alignmentHorizontal()) ||
                !com.facebook.internal.z_2.w0(div.alignmentVertical())
            ) {
                // A single callback observes both alignment expressions, so a change on either
                // axis re-runs the alignment step with both values.
                val callback = LayoutChangeCallback(view, div, resolver, 0)
                subscriber.addSubscription(div.alignmentHorizontal()?.observe(resolver, callback))
                subscriber.addSubscription(div.alignmentVertical()?.observe(resolver, callback))
            }
        }
    }

    /**
     * Binds every common div property onto a view in a fixed order: binding state and id, layout
     * params, layout-size variables, accessibility, alpha, background, focus border, paddings,
     * next-focus ids, focus actions, visibility, transform, extensions and focusability. Each step
     * compares the new div with oldDiv and subscribes to expressions that are not constant. The
     * focus-action step reads back the listener the border step installed, so their order matters.
     * The view must be a DivHolderView.
     */
    fun bindView(context: BindingContext, view: View, div: DivBase, oldDiv: DivBase?) {
        val resolver = context.resolver
        val holderView = view as DivHolderView
        // Clearing first drops the previous binding state before the new div and context are
        // stored.
        holderView.clearBinding()
        holderView.setDiv(div)
        holderView.setBindingContext(context)
        val subscriber = ViewSubscribers.subscriberOf(view)
        view.setDefaultFocusHighlightEnabled(false)

        // With no old div this compares the id with null, so a div whose own id is null skips the
        // id step even on first bind.
        val hasSameId = div.getId() == oldDiv?.getId()
        val divView = context.divView
        if (!hasSameId) {
            // The view tag keeps the string id and view.id the integer the provider returns for
            // it.
            val intId = divView.`getViewComponent$div_release`().viewIdProvider().idFor(div.getId())
            val id = div.getId()
            view.tag = id
            view.id = intId
        }

        bindLayoutParams(view, div, oldDiv, resolver, subscriber)

        val divData = divView.getDivData()
        if (divData != null) {
            val provider = div.layoutProvider()
            if (provider != null) {
                // Two null names count as equal, and names are compared case-sensitively; only a
                // change in either name re-attaches the listener.
                val unchanged =
                    provider.widthVariableName.equals(oldDiv?.layoutProvider()?.widthVariableName, false) &&
                        provider.heightVariableName.equals(oldDiv?.layoutProvider()?.heightVariableName, false)
                if (!unchanged) {
                    // The old listener stored under the tag is removed before a new one is added,
                    // which keeps at most one size listener per view.
                    if (oldDiv?.layoutProvider() != null) {
                        val tag = view.getTag(2131362105)
                        view.removeOnLayoutChangeListener(if (tag is View.OnLayoutChangeListener) tag else null)
                    }
                    val widthName = provider.widthVariableName
                    val heightName = provider.heightVariableName
                    if (widthName != null && widthName.length != 0 || heightName != null && heightName.length != 0) {
                        // The variables holder is cached per div data, so each declared variable
                        // is registered once and every view bound to that data shares the holder.
                        var holder = divView.`getVariablesHolders$div_release`().get(divData) as VariablesHolder?
                        if (holder == null) {
                            holder = VariablesHolder()
                            for (variable in divData.variables as List<DivVariable>) {
                                holder.register(variable.value, resolver)
                            }
                            divView.`getVariablesHolders$div_release`().put(divData, holder)
                        }
                        val listener = LayoutSizeListener(view, this, divView, widthName, holder, heightName)
                        view.addOnLayoutChangeListener(listener)
                        view.setTag(2131362105, listener)
                        // The clear listener is installed at most once per div view, as a pre-draw
                        // listener.
                        if (divView.`getClearVariablesListener$div_release`() == null) {
                            val clearListener = ClearVariablesListener(holder, divView)
                            divView.`setClearVariablesListener$div_release`(clearListener)
                            divView.getViewTreeObserver().addOnPreDrawListener(clearListener)
                        }
                    } else {
                        // A layout provider with no width or height variable name is reported
                        // through the div view, not thrown, and no listener is added.
                        androidx.appcompat.app.a_2.u(
                            divView,
                            Throwable("Neither width_variable_name nor height_variable_name found.")
                        )
                    }
                }
            }
        }

        val accessibilityBinder = third as AccessibilityBinder
        var type = AccessibilityType.AUTO
        // When neither div has accessibility settings, type AUTO and the default mode are applied
        // on every bind.
        if (div.accessibility() == null && oldDiv?.accessibility() == null) {
            applyAccessibilityMode(view, divView, div, null)
            accessibilityBinder.bindType(view, div, type, resolver)
        } else {
            // The type is rebound on first bind or when it changed; a missing type falls back to
            // AUTO.
            if (oldDiv == null || div.accessibility()?.type != oldDiv.accessibility()?.type) {
                val newType = div.accessibility()?.type
                if (newType != null) type = newType
                accessibilityBinder.bindType(view, div, type, resolver)
            }
            if (!com.facebook.internal.z_2.e0(div.accessibility()?.description, oldDiv?.accessibility()?.description) ||
                !com.facebook.internal.z_2.e0(div.accessibility()?.hint, oldDiv?.accessibility()?.hint)
            ) {
                // Description and hint are joined with a newline: "Play" and "Starts video" give
                // "Play\nStarts video"; with only one present, that one is used alone, and with
                // neither the description becomes null.
                var description = div.accessibility()?.description?.evaluate(resolver) as String?
                val hint = div.accessibility()?.hint?.evaluate(resolver) as String?
                if (description == null) {
                    description = hint
                } else if (hint != null) {
                    description = description + '\n' + hint
                }
                view.contentDescription = description
                if (!(com.facebook.internal.z_2.w0(div.accessibility()?.description) &&
                        com.facebook.internal.z_2.w0(div.accessibility()?.hint))
                ) {
                    val callback = BaseBinderCallback(this, view, div, resolver)
                    subscriber.addSubscription(div.accessibility()?.description?.observe(resolver, callback))
                    subscriber.addSubscription(div.accessibility()?.hint?.observe(resolver, callback))
                }
            }
            // The mode is re-applied on every bind in this branch, whether or not it changed,
            // because the parent's mode may differ.
            val mode = div.accessibility()?.mode?.evaluate(resolver) as AccessibilityMode?
            applyAccessibilityMode(view, divView, div, mode)
            if (!com.facebook.internal.z_2.w0(div.accessibility()?.mode)) {
                subscriber.addSubscription(
                    div.accessibility()?.mode?.observe(resolver, BinderStateCallback(this, view, divView, div, resolver, 0))
                )
            }
            if (!com.facebook.internal.z_2.e0(
                    div.accessibility()?.stateDescription,
                    oldDiv?.accessibility()?.stateDescription
                )
            ) {
                // The state description is written through an AccessibilityProperty rather than a
                // direct setter; a null value is passed through as null.
                val stateDescription = div.accessibility()?.stateDescription?.evaluate(resolver) as String?
                AccessibilityProperty(2131362807, CharSequence::class.java, 64, 30, 2).set(view, stateDescription)
                if (!com.facebook.internal.z_2.w0(div.accessibility()?.stateDescription)) {
                    subscriber.addSubscription(
                        div.accessibility()?.stateDescription?.observe(
                            resolver,
                            io.sentry.android.replay.capture.o_2(10, this, view)
                        )
                    )
                }
            }
        }

        // Alpha is evaluated as a number and narrowed to float for the view.
        if (!com.facebook.internal.z_2.e0(div.alpha(), oldDiv?.alpha())) {
            val alpha = (div.alpha().evaluate(resolver) as Number).toDouble()
            view.alpha = alpha.toFloat()
            if (!com.facebook.internal.z_2.v0(div.alpha())) {
                subscriber.addSubscription(div.alpha().observe(resolver, io.sentry.android.replay.v_2(view, 3)))
            }
        }

        bindBackground(view, context, div, oldDiv, subscriber, null)

        val focusedBorder = div.focus()?.border
        val border = div.border()
        val focusBinder = second as FocusBinder
        // The focused border is used only when it exists, actually draws a border and the view is
        // focused right now; otherwise the plain border is applied.
        val appliedBorder =
            if (focusedBorder == null || ViewLayouts.hasNoBorder(focusedBorder) || !view.isFocused) border else focusedBorder
        FocusBinder.applyBorder(view, context.resolver, appliedBorder)
        val currentListener = view.onFocusChangeListener
        val borderListener = if (currentListener is FocusListener) currentListener else null
        // A FocusListener without actions is removed when no focused border remains; otherwise a
        // new listener replaces it, carrying both borders and the old listener's focus and blur
        // actions.
        if (borderListener != null || !ViewLayouts.hasNoBorder(focusedBorder)) {
            if (borderListener != null && borderListener.focusActions == null && borderListener.blurActions == null &&
                ViewLayouts.hasNoBorder(focusedBorder)
            ) {
                view.onFocusChangeListener = null
            } else {
                val listener = FocusListener(focusBinder, context)
                listener.focusedBorder = focusedBorder
                listener.blurredBorder = border
                if (borderListener != null) {
                    listener.focusActions = borderListener.focusActions
                    listener.blurActions = borderListener.blurActions
                }
                view.onFocusChangeListener = listener
            }
        }

        // Paddings are bound after the border step, and bindPaddings skips views that are
        // SkipPaddingView.
        bindPaddings(view, div, oldDiv, resolver, subscriber)

        val idProvider = divView.`getViewComponent$div_release`().viewIdProvider()
        val forwardId = div.focus()?.nextFocusIds?.forward
        if (!com.facebook.internal.z_2.e0(forwardId, oldDiv?.focus()?.nextFocusIds?.forward)) {
            // The forward id also sets accessibilityTraversalAfter, so screen readers follow the
            // same order as keyboard focus; a null id is passed to idFor as null.
            val id = forwardId?.evaluate(resolver) as String?
            view.nextFocusForwardId = idProvider.idFor(id)
            view.accessibilityTraversalAfter = idProvider.idFor(id)
            if (!com.facebook.internal.z_2.w0(forwardId)) {
                subscriber.addSubscription(forwardId?.observe(resolver, NextFocusCallback(view, idProvider, 0)))
            }
        }
        // Left, right, up and down follow the forward pattern; the last NextFocusCallback argument
        // is 1 to 4 in that order and 0 for forward.
        val leftId = div.focus()?.nextFocusIds?.left
        if (!com.facebook.internal.z_2.e0(leftId, oldDiv?.focus()?.nextFocusIds?.left)) {
            view.nextFocusLeftId = idProvider.idFor(leftId?.evaluate(resolver) as String?)
            if (!com.facebook.internal.z_2.w0(leftId)) {
                subscriber.addSubscription(leftId?.observe(resolver, NextFocusCallback(view, idProvider, 1)))
            }
        }
        val rightId = div.focus()?.nextFocusIds?.right
        if (!com.facebook.internal.z_2.e0(rightId, oldDiv?.focus()?.nextFocusIds?.right)) {
            view.nextFocusRightId = idProvider.idFor(rightId?.evaluate(resolver) as String?)
            if (!com.facebook.internal.z_2.w0(rightId)) {
                subscriber.addSubscription(rightId?.observe(resolver, NextFocusCallback(view, idProvider, 2)))
            }
        }
        val upId = div.focus()?.nextFocusIds?.up
        if (!com.facebook.internal.z_2.e0(upId, oldDiv?.focus()?.nextFocusIds?.up)) {
            view.nextFocusUpId = idProvider.idFor(upId?.evaluate(resolver) as String?)
            if (!com.facebook.internal.z_2.w0(upId)) {
                subscriber.addSubscription(upId?.observe(resolver, NextFocusCallback(view, idProvider, 3)))
            }
        }
        val downId = div.focus()?.nextFocusIds?.down
        if (!com.facebook.internal.z_2.e0(downId, oldDiv?.focus()?.nextFocusIds?.down)) {
            view.nextFocusDownId = idProvider.idFor(downId?.evaluate(resolver) as String?)
            if (!com.facebook.internal.z_2.w0(downId)) {
                subscriber.addSubscription(downId?.observe(resolver, NextFocusCallback(view, idProvider, 4)))
            }
        }

        // Mirrors the border step: the listener installed there is read back so its borders carry
        // over, and a listener left with no border and no actions is removed.
        val focusActions = div.focus()?.onFocus
        val blurActions = div.focus()?.onBlur
        val changeListener = view.onFocusChangeListener
        val actionListener = if (changeListener is FocusListener) changeListener else null
        if (actionListener != null || !ActionLists.allEmpty(focusActions, blurActions)) {
            if (actionListener != null && actionListener.focusedBorder == null &&
                ActionLists.allEmpty(focusActions, blurActions)
            ) {
                view.onFocusChangeListener = null
            } else {
                val listener = FocusListener(focusBinder, context)
                if (actionListener != null) {
                    listener.focusedBorder = actionListener.focusedBorder
                    listener.blurredBorder = actionListener.blurredBorder
                }
                listener.focusActions = focusActions
                listener.blurActions = blurActions
                view.onFocusChangeListener = listener
            }
        }

        if (!com.facebook.internal.z_2.e0(div.getVisibility(), oldDiv?.getVisibility())) {
            // oldDiv == null marks the first bind, which suppresses the transition-out animation
            // in applyVisibility.
            applyVisibility(view, divView, div, resolver, oldDiv == null)
            if (!com.facebook.internal.z_2.v0(div.getVisibility())) {
                subscriber.addSubscription(
                    div.getVisibility().observe(resolver, BinderStateCallback(this, view, divView, div, resolver, 1))
                )
            }
        }

        val transform = div.transform()
        val oldTransform = oldDiv?.transform()
        // The transform is re-applied only when either div has one and its rotation or either
        // pivot changed.
        if ((transform != null || oldTransform != null) &&
            (!com.facebook.internal.z_2.e0(transform?.rotation, oldTransform?.rotation) ||
                !DivEquality.pivotsEqual(transform?.pivotX, oldTransform?.pivotX) ||
                !DivEquality.pivotsEqual(transform?.pivotY, oldTransform?.pivotY))
        ) {
            ViewLayouts.applyTransform(view, div.transform(), resolver)
            val newTransform = div.transform()
            if (newTransform != null && (!com.facebook.internal.z_2.w0(newTransform.rotation) ||
                    !DivEquality.pivotConstant(newTransform.pivotX) || !DivEquality.pivotConstant(newTransform.pivotY))
            ) {
                val current = div.transform()
                // One callback observes rotation and both pivots, so any of them changing
                // re-applies the whole transform.
                val callback = LayoutChangeCallback(view, div, resolver, 3)
                if (current != null) {
                    subscriber.addSubscription(current.rotation?.observe(resolver, callback))
                    android.support.v4.media.session.b_2.J(subscriber, current.pivotX, resolver, callback)
                    android.support.v4.media.session.b_2.J(subscriber, current.pivotY, resolver, callback)
                }
            }
        }

        val extensions = div.extensions()
        if (extensions != null) {
            view.setTag(2131362115, extensions)
        }
        // When the accessibility binder is disabled, focusability depends only on whether the div
        // declares focus settings.
        if (!accessibilityBinder.enabled) {
            view.isFocusable = div.focus() != null
        }
    }

    /**
     * Returns a request for the current id, spec and tags, then prepares the holder for the next
     * build with a new random id and a copy of the spec under that id. An expedited spec throws
     * when it requires charging, device idle, battery-not-low or any content URI trigger, or when
     * its initial delay is above zero. Example: an expedited spec with an initialDelay of 1 throws
     * "Expedited jobs cannot be delayed". A trace tag is derived from the worker class name only
     * when none is set.
     */
    fun buildWorkRequest(): BuiltWorkRequest {
        val id = first as UUID
        val spec = second as WorkDefinition
        val tags = third as Set<*>
        val request = BuiltWorkRequest(id, spec, tags)
        val constraints = (second as WorkDefinition).constraints
        // Network and storage requirements are not part of this check, so an expedited spec may
        // still carry them.
        val hasConstraints = !((constraints.contentUriTriggers as Collection<*>).isEmpty() &&
            !constraints.requiresBatteryNotLow && !constraints.requiresCharging && !constraints.requiresDeviceIdle)
        val current = second as WorkDefinition
        if (current.expedited) {
            if (hasConstraints) {
                throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
            }
            if (current.initialDelay > 0L) {
                throw IllegalArgumentException("Expedited jobs cannot be delayed")
            }
        }
        // The tag is derived from the dotted parts of the worker class name: a name without dots
        // is used whole, and names over 127 characters go through the 127-character step.
        if (current.traceTag == null) {
            val parts = current.workerClassName.split(".")
            val name = if (parts.size == 1) parts[0] else CollectionsKt.U(parts) as String
            current.traceTag = if (name.length > 127) kotlin.text.A_2.B(127, name) else name
        }
        // Every build leaves a fresh id in first, so reusing the holder never produces two
        // requests with the same id.
        val newId = UUID.randomUUID()
        first = newId
        val newIdString = newId.toString()
        val other = second as WorkDefinition
        // The copy wraps input, output and constraints in new WorkData and WorkConstraints objects
        // built from the previous ones and keeps every other field as it was.
        second = WorkDefinition(
            newIdString,
            other.state,
            other.workerClassName,
            other.inputMergerClassName,
            WorkData(other.input),
            WorkData(other.output),
            other.initialDelay,
            other.intervalDuration,
            other.flexDuration,
            WorkConstraints(other.constraints),
            other.runAttemptCount,
            other.backoffPolicy,
            other.backoffDelayDuration,
            other.lastEnqueueTime,
            other.minimumRetentionDuration,
            other.scheduleRequestedAt,
            other.expedited,
            other.outOfQuotaPolicy,
            other.periodCount,
            other.nextScheduleTimeOverride,
            other.nextScheduleTimeOverrideGeneration,
            other.stopReason,
            other.traceTag,
            524288
        )
        return request
    }

    /**
     * Checks both required properties before building, so one exception names every missing one:
     * with neither set the message is "Missing required properties: backendName priority". The
     * byte array in second may be null.
     */
    fun buildTransportContext(): TransportContext {
        var missing = if (first as String? == null) " backendName" else ""
        if (third as Priority? == null) {
            missing = missing + " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return TransportContext(first as String, second as ByteArray?, third as Priority)
    }

    /**
     * Resets the tree-stack role: the stack is emptied, the current node returns to the root, and
     * every child of the root is removed from the last index down to 0. The vector is re-read on
     * each pass and cleared afterwards, then the children's onChanged thunk runs once.
     */
    fun clear() {
        (second as ArrayList<*>).clear()
        third = first as TreeNode
        val root = first as TreeNode
        val children = root.children
        var i = (children.vector as ItemVector).size - 1
        var vector: ItemVector
        while (true) {
            vector = children.vector as ItemVector
            if (-1 >= i) {
                break
            }
            root.removeChild(vector.content[i] as TreeNode)
            i--
        }
        vector.clear()
        (children.onChanged as Thunk).invoke()
    }

    /**
     * Creates every eager singleton recorded by loadModules and logs the time taken. The factories
     * are copied out and the map cleared before any runs, so a later call does not create the same
     * factories again. Each factory resolves in a context built on the root scope. The elapsed
     * time is converted to microseconds and divided by 1000 for the log, so 2500 µs is printed as
     * 2.5 ms.
     */
    fun createEagerInstances() {
        (third as Logger).debug("Create eager instances ...")
        val mark = System.nanoTime() - MonotonicClock.zero
        val registry = second as InstanceRegistry
        val eager = registry.eagerInstances as ConcurrentHashMap<*, *>
        val factories = (eager.values as Collection<SingleFactory>).toTypedArray()
        val instances = kotlin.collections.B_2.e(*factories)
        eager.clear()
        val owner = registry.owner as ComponentHolder
        val resolutionContext = ResolutionContext(
            owner.third as Logger,
            (owner.first as ScopeRegistry).rootScope,
            EagerInstance::class,
            null,
            null
        )
        for (factory in instances as Iterable<SingleFactory>) {
            factory.get(resolutionContext)
        }
        val elapsed = TimeMarks.elapsedSince(mark)
        val logger = third as Logger
        logger.debug("Created eager instances in " + Durations.toDouble(elapsed, TimeScale.MICROSECONDS) / 1000.0 + " ms")
    }

    /**
     * Dispatches one pointer event through the hit tree and reports whether any node consumed it.
     * When the root's preparation returns false nothing is dispatched. Otherwise every top-level
     * node runs the main pass and then the final pass. Each pass call is placed before the ||, so
     * every node runs even after an earlier one returned true. The child count is read again
     * before the final pass instead of reusing the first count.
     */
    fun dispatchChanges(event: PointerEventBundle, isInBounds: Boolean): Boolean {
        val root = second as com.appodeal.ads.initializing.e_2
        val built = root.t(event.changes as LongKeyMap, first as RootCoordinates, event, isInBounds)
        if (!built) {
            return false
        }
        val children = root.c as ItemVector
        val count = children.size
        var dispatched = false
        if (count > 0) {
            val content = children.content
            var i = 0
            do {
                dispatched = (content[i] as HitNode).dispatchMainPass(event, isInBounds) || dispatched
            } while (++i < count)
        }
        val finalCount = children.size
        var finalDispatched = false
        if (finalCount > 0) {
            val content = children.content
            var i = 0
            do {
                finalDispatched = (content[i] as HitNode).dispatchFinalPass(event) || finalDispatched
            } while (++i < finalCount)
        }
        root.u(event)
        return finalDispatched || dispatched
    }

    /**
     * Forwards post-fling velocity to the nearest ancestor NestedScrollNode, found only while the
     * connection node is attached; with no connection, a detached one or no ancestor, the result
     * is a zero velocity.
     */
    suspend fun dispatchPostFling(consumed: Long, available: Long): VelocityValue {
        val connection = first as NestedScrollNode?
        var parent: NestedScrollNode? = null
        if (connection != null && connection.isAttached) {
            parent = NodeTraversal.findAncestor(connection) as NestedScrollNode?
        }
        val velocity = if (parent == null) 0L else (parent.onPostFling(consumed, available) as VelocityValue).packed
        return VelocityValue(velocity)
    }

    /**
     * Same lookup as dispatchPostFling for the pre-fling phase: no attached ancestor means zero
     * velocity is reported as consumed.
     */
    suspend fun dispatchPreFling(available: Long): VelocityValue {
        val connection = first as NestedScrollNode?
        var parent: NestedScrollNode? = null
        if (connection != null && connection.isAttached) {
            parent = NodeTraversal.findAncestor(connection) as NestedScrollNode?
        }
        val velocity = if (parent == null) 0L else (parent.onPreFling(available) as VelocityValue).packed
        return VelocityValue(velocity)
    }

    /**
     * Saves the current node on the stack and makes item current; pop later restores the saved
     * node, so pushes and pops must pair up.
     */
    fun push(item: Any?) {
        (second as ArrayList<Any?>).add(third)
        third = item
    }

    /**
     * Prefers the star-projected default type from the attributes; when there is none, or it
     * cannot be star-projected, the lazily built error type in second is returned.
     */
    fun erasedDefaultType(attributes: ErasureTypeAttributes): UnwrappedType {
        val defaultType = attributes.defaultType
        if (defaultType != null) {
            val projected = TypeHelpers.starProjected(defaultType)
            if (projected != null) {
                return projected
            }
        }
        return (second as Lazy<*>).value as ErrorType
    }

    /**
     * Looks up the erased bound through the memoized function, so equal parameter and attribute
     * pairs share one computed result.
     */
    fun getErasedUpperBound(typeParameter: TypeParameterDescriptor, typeAttr: ErasureTypeAttributes): KotlinType {
        val key = ErasureKey(typeParameter, typeAttr)
        val result = (third as MemoizedFunction).invoke(key)
        return result as KotlinType
    }

    /**
     * Reports whether the font can draw the chars from start to end, computing the answer at most
     * once per metadata entry. The chars are copied into a per-thread StringBuilder that is reused
     * and reset to length 0 before each check, and the checker's paint tests them. The bit with
     * value 4 in cacheFlags is kept unchanged when the result is stored.
     */
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // The lower two bits cache the result: 0 = unknown, 1 = missing, 2 = present.
        if ((metadata.cacheFlags and 3) == 0) {
            val checker = third as GlyphChecker
            val table = metadata.metadataItem()
            val offset = table.offset(8)
            if (offset != 0) {
                (table.buffer as ByteBuffer).getShort(offset + table.position)
            }
            val cache = GlyphChecker.builderCache as ThreadLocal<StringBuilder?>
            if (cache.get() == null) {
                cache.set(StringBuilder())
            }
            val builder = cache.get() as StringBuilder
            builder.setLength(0)
            var i = start
            while (i < end) {
                builder.append(sequence[i])
                i++
            }
            val paint = checker.paint
            val text = builder.toString()
            val supported = GlyphSupport.hasGlyph(paint, text)
            val kept = metadata.cacheFlags and 4
            metadata.cacheFlags = if (supported) kept or 2 else kept or 1
        }
        return (metadata.cacheFlags and 3) == 2
    }

    /**
     * Rebuilds the clip path as a rounded rectangle matching the clip view's current width and
     * height. The path is reset first, so repeated calls never accumulate shapes. radii follows
     * Path.addRoundRect, eight values as x and y radius pairs per corner, and is cloned before
     * being passed in.
     */
    fun updatePath(radii: FloatArray) {
        val rect = second as RectF
        val clip = third as RoundedClip
        rect.set(0.0f, 0.0f, clip.view.width.toFloat(), clip.view.height.toFloat())
        val path = first as Path
        path.reset()
        path.addRoundRect(rect, radii.clone(), Path.Direction.CW)
        path.close()
    }
}
