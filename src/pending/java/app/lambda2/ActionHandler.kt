/*
 * Packs many unrelated callbacks into one Function1 whose branch is chosen by an integer tag. Each
 * object is built with a tag and two captured values, state and payload, and invoke casts those
 * values and its own argument to the types that branch expects. A mismatched type throws
 * ClassCastException at the first cast. The branches cover font matching and caching, frame and
 * recompose-loop cleanup, lazy Java class and member lookup, nullability qualifiers, future
 * completion, layout placement, JSON building, variable watching and replay segment handling. Tag
 * 20 builds tag-19 instances to fill nested objects. Tags 3, 4 and 15 delegate to the private
 * helpers declared before invoke.
 */
package app.lambda2

import actions.ActionContext
import android.content.SharedPreferences
import annotations.AnnotationDescriptor
import annotations.AnnotationTargets
import annotationsupport.LazyAnnotationsFactory
import builtins.BuiltIns
import builtins.StandardFqNames
import cache.LruCache
import cache.ResultCache
import callbacks.CompletionCallback
import classes.ClassDescriptor
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.appodeal.ads.MediaAssets
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.ext.jsonObject
import connections.Connection
import app.di.CompletableSink
import app.di.CoroutineLauncher
import coroutines.DeferredValue
import coroutines.LaunchMode
import descriptors.AccessorPropertyDescriptor
import descriptors.EnumEntryDescriptors
import descriptors.PropertyDescriptor
import descriptorutil.DescriptorUtils
import errors.ErrorUtils
import errors.UnexpectedBranchException
import functions.BlockLambda
import futures.Completer
import geometry.IntOffsets
import graphics.GraphicsLayerNode
import graphics.LayerModifier
import header.KotlinClassKind
import holders.Holder
import javacomponents.JavaComponents
import javastructure.JavaEnumEntry
import javastructure.ReflectClassIds
import kotlinclass.ReflectKotlinClass
import layout.Placeable
import layout.PlacementScope
import lazyjava.ClassFound
import lazyjava.ClassMemberScope
import lazyjava.ClassNotFound
import lazyjava.FindClassRequest
import lazyjava.LazyJavaAnnotation
import lazyjava.LazyJavaClass
import lazyjava.MemberScopeLambda
import lazyjava.PackageScope
import lazyjava.SyntheticClassResult
import listeners.LoadCallback
import lookup.AnnotationArguments
import lookup.ClassRequest
import lookup.QualifierContext
import modifiers.ZIndexNode
import names.ClassId
import names.Name
import nullability.IndexedQualifiers
import nullability.NullabilityResolver
import nullability.NullabilityTarget
import nullability.TypeQualifiers
import observers.ValueObserver
import org.json.JSONArray
import reflectclasses.ReflectKotlinClasses
import reporting.SessionReporter
import resolve.LazyContext
import runtime.DisposableJob
import runtime.FrameAwaiter
import runtime.FrameClock
import runtime.LoopState
import runtime.RecomposeLoop
import storage.NullableLazyValue
import sync.WaiterList
import synthetic.SyntheticPartsProvider
import types.KotlinType
import units.OffsetMath
import variablecontrol.VariableRegistry
import variables.ArrayVariable
import variables.Variable
import versions.MetadataVersions
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Single function object whose [invoke] runs the behaviour selected by [tag] on [state] and [payload].
 */
class ActionHandler : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own branches, and any other value
     * falls through to the else branch, which filters events by time.
     */
    val tag: Int
    /**
     * Captured at construction together with payload. Its type depends entirely on tag, and invoke
     * casts it again on every call, so the same instance always reads the same objects.
     */
    val state: Any?
    val payload: Any?
    constructor(tag: Int, state: Any?, payload: Any?) { this.tag = tag; this.state = state; this.payload = payload }
    /**
     * Builds the tag-27 handler, which runs the given function only for variables whose name is
     * not yet declared in the registry.
     */
    constructor(registry: VariableRegistry, function: Function1<*, *>) : this(27, registry, function)
    /**
     * Builds the tag-17 handler, which writes the country code and the ad's fields into a JSON
     * object builder.
     */
    constructor(countryCode: String, ad: MaxAd) : this(17, countryCode, ad)
    /**
     * Builds the tag-13 handler, which replaces an array variable's JSONArray with the result of
     * the given function.
     */
    constructor(actionContext: ActionContext, function: Function1<*, *>) : this(13, actionContext, function)
    /**
     * Tag 3. The argument is cast to Throwable but has no other effect. Under the registry's lock,
     * the payload sink is removed from the waiter list, so a sink that was already removed is
     * simply not found.
     */
    private fun removeListener(o: Any?): Any {
        val cause = o as Throwable?
        val registry = state as WaiterList
        val lock = registry.lock
        val sink = payload as CompletableSink
        // The removal runs inside the registry's own lock, so it cannot interleave with other code
        // that holds that lock while it iterates or edits waiters.
        synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            (registry.waiters as ArrayList<Any?>).remove(sink)
        }
        return Unit
    }
    /**
     * Tag 4. Combines the close cause captured in payload with the cause passed to invoke, then
     * stores the result on the loop and moves its state, all under the loop's stateLock.
     */
    private fun completeShutdown(o: Any?): Any {
        var cause = o as Throwable?
        val loop = state as RecomposeLoop
        val lock = loop.stateLock
        var closeCause = payload as Throwable?
        synchronized(lock) {
            // With no captured close cause, the incoming cause is ignored and closeCause stays
            // null. Only a non-null close cause can absorb the incoming one.
            if (closeCause != null) {
                if (cause != null) {
                    // A CancellationException is treated as no cause. Only other throwables are
                    // attached as suppressed, so plain cancellation adds nothing to the stored
                    // close cause.
                    if (cause is CancellationException) {
                        cause = null
                    }
                    if (cause != null) {
                        ErrorUtils.addSuppressed(closeCause, cause)
                    }
                }
            } else {
                closeCause = null
            }
            // closeCause is written before the state update and inside the same lock, so code
            // holding the lock never sees the ShutDown state without the cause already set.
            loop.closeCause = closeCause
            val loopState = loop.state
            // compareAndUpdate is called with null as the expected value, so a state that is
            // already non-null is handled by that call rather than being overwritten here.
            loopState.compareAndUpdate(null, LoopState.ShutDown)
        }
        return Unit
    }
    /**
     * Tag 15. The IOException argument is not otherwise used. The payload waiter list is released
     * while holding the connection's monitor, which serialises the release with other code
     * synchronised on the same connection.
     */
    private fun releaseResources(o: Any?): Any {
        val error = o as IOException?
        val connection = state as Connection
        val waiters = payload as WaiterList
        synchronized(connection) {
            waiters.release()
        }
        return Unit
    }

    /**
     * Dispatches on tag. Every branch returns a value: Unit for side-effect callbacks, a lookup
     * result or null for the resolver branches, and the variable itself for tag 13.
     */
    override fun invoke(o: Any?): Any? {
        when (tag) {
            0 -> {
                // Tag 0 resolves a TypefaceRequest against the resolver. It first tries the font
                // list family's own fonts, with loading and caching, and falls back to platform
                // typefaces when that path gives null.
                val onAsyncCompletion = o as Function1<*, *>
                val resolver = state as FontResolver
                val listAdapter = resolver.fontListAdapter
                val request = payload as TypefaceRequest
                val fontLoader = resolver.fontLoader
                val createDefaultTypeface = resolver.createDefaultTypeface
                val family = request.fontFamily
                var result: Any?
                if (family !is FontListFamily) {
                    result = null
                } else {
                    val fonts = family.fonts
                    val weight = request.fontWeight
                    val style = request.fontStyle
                    // First pass: keep only fonts whose weight equals the requested weight and
                    // whose style matches. If any survive, the closest-weight search below is
                    // skipped.
                    var matched = ArrayList<Any?>(fonts.size)
                    for (index in 0 until fonts.size) {
                        val candidate = fonts[index]
                        val font = candidate as Font
                        if (font.weight == weight && FontStyle.matches(font.style, style)) {
                            matched.add(candidate)
                        }
                    }
                    if (matched.isEmpty()) {
                        // No exact match: narrow to the requested style, then pick the closest weight
                        val styleMatched = ArrayList<Any?>(fonts.size)
                        for (index in 0 until fonts.size) {
                            val candidate = fonts[index]
                            if (FontStyle.matches((candidate as Font).style, style)) {
                                styleMatched.add(candidate)
                            }
                        }
                        // When no font has the requested style, the weight search runs over every
                        // font instead, so a style mismatch alone never leaves the list empty.
                        val candidates: List<*> = if (!styleMatched.isEmpty()) styleMatched else fonts
                        // A negative compareTo against LOWER_THRESHOLD selects the light rule.
                        // Otherwise the weight is compared with UPPER_THRESHOLD to choose the bold
                        // or medium rule.
                        val belowLower = weight.compareTo(FontWeight.LOWER_THRESHOLD)
                        val target = weight.weight
                        if (belowLower < 0) {
                            // Light request: prefer the closest lighter weight, else the closest heavier one
                            var lighter: FontWeight? = null
                            var heavier: FontWeight? = null
                            // Tracks the heaviest weight below the target and the lightest weight
                            // above it. A candidate equal to the target sets both and stops the
                            // loop, so an exact weight wins at once.
                            for (index in 0 until candidates.size) {
                                val candidateWeight = (candidates[index] as Font).weight
                                if (candidateWeight.weight < target) {
                                    if (lighter == null || candidateWeight.weight > lighter.weight) {
                                        lighter = candidateWeight
                                    }
                                } else {
                                    if (candidateWeight.weight <= target) {
                                        lighter = candidateWeight
                                        heavier = lighter
                                        break
                                    }
                                    if (heavier == null || candidateWeight.weight < heavier.weight) {
                                        heavier = candidateWeight
                                    }
                                }
                            }
                            // Light rule fallback: the lighter neighbour wins, and the heavier one
                            // is used only when nothing is lighter. For example, if 350 is below
                            // the lower threshold and the candidates weigh 300 and 700, lighter
                            // becomes 300 and heavier 700, so the 300 fonts are chosen.
                            if (lighter == null) {
                                lighter = heavier
                            }
                            // matched is rebuilt from every candidate whose weight equals the
                            // chosen one, so several fonts sharing that weight all stay. If the
                            // chosen weight is null, nothing matches.
                            matched = ArrayList(candidates.size)
                            for (index in 0 until candidates.size) {
                                val candidate = candidates[index]
                                if ((candidate as Font).weight == lighter) {
                                    matched.add(candidate)
                                }
                            }
                        } else {
                            val upperThreshold = FontWeight.UPPER_THRESHOLD
                            // A weight above UPPER_THRESHOLD takes the bold rule. A weight equal
                            // to a threshold or between the two takes the medium rule.
                            if (weight.compareTo(upperThreshold) > 0) {
                                // Bold request: prefer the closest heavier weight, else the closest lighter one
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (index in 0 until candidates.size) {
                                    val candidateWeight = (candidates[index] as Font).weight
                                    if (candidateWeight.weight < target) {
                                        if (lighter == null || candidateWeight.weight > lighter.weight) {
                                            lighter = candidateWeight
                                        }
                                    } else {
                                        if (candidateWeight.weight <= target) {
                                            lighter = candidateWeight
                                            heavier = lighter
                                            break
                                        }
                                        if (heavier == null || candidateWeight.weight < heavier.weight) {
                                            heavier = candidateWeight
                                        }
                                    }
                                }
                                // Bold rule: the heavier neighbour wins whenever one exists,
                                // otherwise the lighter one is kept. With a target of 800 and
                                // candidates 600 and 900, 900 is chosen.
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (index in 0 until candidates.size) {
                                    val candidate = candidates[index]
                                    if ((candidate as Font).weight == lighter) {
                                        matched.add(candidate)
                                    }
                                }
                            } else {
                                // Medium request: search up to the upper threshold first, then above it
                                var lighter: FontWeight? = null
                                var heavier: FontWeight? = null
                                for (index in 0 until candidates.size) {
                                    val candidateWeight = (candidates[index] as Font).weight
                                    // Candidates above UPPER_THRESHOLD are ignored in this first
                                    // medium pass, so heavier can only be a weight between the
                                    // target and that threshold.
                                    if (candidateWeight.weight <= upperThreshold.weight) {
                                        if (candidateWeight.weight < target) {
                                            if (lighter == null || candidateWeight.weight > lighter.weight) {
                                                lighter = candidateWeight
                                            }
                                        } else {
                                            if (candidateWeight.weight <= target) {
                                                lighter = candidateWeight
                                                heavier = lighter
                                                break
                                            }
                                            if (heavier == null || candidateWeight.weight < heavier.weight) {
                                                heavier = candidateWeight
                                            }
                                        }
                                    }
                                }
                                // As in the bold rule, a heavier neighbour up to the threshold is
                                // preferred over a lighter one. A lighter neighbour is used only
                                // when nothing at or above the target lies within range.
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (index in 0 until candidates.size) {
                                    val candidate = candidates[index]
                                    if ((candidate as Font).weight == lighter) {
                                        matched.add(candidate)
                                    }
                                }
                                // Runs only when no candidate weighs at most UPPER_THRESHOLD. It
                                // repeats the search over weights at or above that threshold,
                                // again preferring the heavier neighbour.
                                if (matched.isEmpty()) {
                                    val lowerBound = FontWeight.UPPER_THRESHOLD
                                    var closestLighter: FontWeight? = null
                                    var closestHeavier: FontWeight? = null
                                    for (index in 0 until candidates.size) {
                                        val candidateWeight = (candidates[index] as Font).weight
                                        // The bound is inclusive on both passes, so a candidate
                                        // exactly at UPPER_THRESHOLD can be found by either one.
                                        // It only reaches this pass when the first pass found
                                        // nothing.
                                        if (candidateWeight.weight >= lowerBound.weight) {
                                            if (candidateWeight.weight < target) {
                                                if (closestLighter == null || candidateWeight.weight > closestLighter.weight) {
                                                    closestLighter = candidateWeight
                                                }
                                            } else {
                                                if (candidateWeight.weight <= target) {
                                                    closestLighter = candidateWeight
                                                    closestHeavier = closestLighter
                                                    break
                                                }
                                                if (closestHeavier == null || candidateWeight.weight < closestHeavier.weight) {
                                                    closestHeavier = candidateWeight
                                                }
                                            }
                                        }
                                    }
                                    if (closestHeavier != null) {
                                        closestLighter = closestHeavier
                                    }
                                    matched = ArrayList(candidates.size)
                                    for (index in 0 until candidates.size) {
                                        val candidate = candidates[index]
                                        if ((candidate as Font).weight == closestLighter) {
                                            matched.add(candidate)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The async cache is guarded by its lock. The permanent cache and the result
                    // cache are both keyed by a FontCacheKey built from the chosen font.
                    val cache = listAdapter.asyncCache
                    val pair: Pair<Any?, Any?>
                    // Only the first matched font is used. Its order follows the font family's
                    // list, because every filter above preserves that order.
                    if (matched.size > 0) {
                        val font = matched[0] as Font
                        val lock = cache.lock as io.sentry.hints.j_2
                        var typeface: Any? = null
                        var fromCache = false
                        synchronized(lock) {
                            val key = FontCacheKey(font)
                            // The permanent cache is checked before the result cache. Any entry
                            // found counts as a hit, even one whose stored result is null, which
                            // then fails the null check below.
                            var cached = (cache.permanentCache as LruCache).get(key) as CachedTypeface?
                            if (cached == null) {
                                cached = (cache.resultCache as ResultCache).get(key) as CachedTypeface?
                            }
                            if (cached != null) {
                                typeface = cached.result
                                fromCache = true
                            }
                        }
                        if (!fromCache) {
                            try {
                                // Loading runs outside the lock, so two threads can load the same
                                // font at once. Any exception is wrapped in an
                                // IllegalStateException that names the font.
                                typeface = fontLoader.load(font)
                            } catch (e: Exception) {
                                throw IllegalStateException("Unable to load font $font", e)
                            }
                            val key = FontCacheKey(font)
                            // Failed loads go to the result cache, successful ones to the permanent cache
                            synchronized(cache.lock as io.sentry.hints.j_2) {
                                if (typeface == null) {
                                    (cache.resultCache as ResultCache).put(key, CachedTypeface(null)) as CachedTypeface?
                                } else {
                                    (cache.permanentCache as LruCache).put(key, CachedTypeface(typeface)) as CachedTypeface?
                                }
                            }
                        }
                        // A null typeface is cached first and then raises, so later calls find the
                        // cached null entry and raise without calling the loader again.
                        if (typeface == null) {
                            throw IllegalStateException("Unable to load font $font")
                        }
                        // The loaded typeface is passed through synthesis with the request's
                        // synthesis setting, weight and style. This lets a nearest-weight match be
                        // adjusted towards the requested values.
                        val synthesized = TypefaceSynthesis.synthesize(request.fontSynthesis, typeface, font, request.fontWeight, request.fontStyle)
                        pair = Pair(null, synthesized)
                    } else {
                        val fallback = createDefaultTypeface.invoke(request)
                        pair = Pair(null, fallback)
                    }
                    // A null first element yields an ImmutableTypefaceResult with true. A non-null
                    // list would instead start an AsyncFontLoader in the adapter's scope and
                    // return an AsyncTypefaceResult wrapping it.
                    val asyncFonts = pair.first as List<*>?
                    val value = pair.second
                    if (asyncFonts == null) {
                        result = ImmutableTypefaceResult(value, true)
                    } else {
                        val asyncCache = listAdapter.asyncCache
                        val asyncLoader = AsyncFontLoader(asyncFonts, value, request, asyncCache, onAsyncCompletion, fontLoader)
                        CoroutineLauncher.launch(listAdapter.scope, null, LaunchMode.UNDISPATCHED, AsyncLoadBlock(asyncLoader, null), 1)
                        result = AsyncTypefaceResult(asyncLoader)
                    }
                }
                if (result == null) {
                    // Fall back to the platform's own typefaces
                    val platformAdapter = (state as FontResolver).platformAdapter
                    val platformRequest = payload as TypefaceRequest
                    val platformFamily = platformRequest.fontFamily
                    // A null family counts as the default family, so a request with no family gets
                    // the platform default for its weight and style.
                    val isDefaultFamily = platformFamily == null || platformFamily is DefaultFontFamily
                    val typefaces = platformAdapter.value as PlatformTypefaces
                    val platformStyle = platformRequest.fontStyle
                    val platformWeight = platformRequest.fontWeight
                    val platformResult: ImmutableTypefaceResult? = if (isDefaultFamily) {
                        ImmutableTypefaceResult(typefaces.createDefault(platformWeight, platformStyle), true)
                    } else if (platformFamily is NamedFontFamily) {
                        ImmutableTypefaceResult(typefaces.createNamed(platformFamily, platformWeight, platformStyle), true)
                    } else {
                        null
                    }
                    // Only default and named families have a platform path. Any other family that
                    // also failed the list path raises "Could not load font".
                    if (platformResult == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = platformResult
                }
                return result
            }
            1 -> {
                // Tag 1 records a finished TypefaceResult under its request. Cacheable results are
                // put into the LruCache, and uncacheable ones remove any earlier entry, so a stale
                // result is not served again.
                val typefaceResult = o as TypefaceResult
                val resultCache = state as io.sentry.c1_2
                val lock = resultCache.c as io.sentry.hints.j_2
                val request = payload as TypefaceRequest
                synchronized(lock) {
                    if (typefaceResult.isCacheable()) {
                        (resultCache.d as LruCache).put(request, typefaceResult)
                    } else {
                        (resultCache.d as LruCache).remove(request)
                    }
                }
                return Unit
            }
            2 -> {
                // Tag 2 runs when a frame awaiter ends. It removes the awaiter from the clock's
                // list under the clock's lock.
                val cause = o as Throwable?
                val clock = state as FrameClock
                val lock = clock.lock
                val awaiter = payload as FrameAwaiter
                synchronized(lock) {
                    clock.awaiters.remove(awaiter)
                    // The hasAwaiters flag is cleared only when the last awaiter leaves, and
                    // inside the same lock, so the flag and the list cannot disagree for lock
                    // holders.
                    if (clock.awaiters.isEmpty()) {
                        clock.hasAwaiters.set(0)
                    }
                }
                return Unit
            }
            3 -> return removeListener(o)
            4 -> return completeShutdown(o)
            5 -> {
                (state as DisposableJob).complete(o)
                val callback = payload as CompletionCallback?
                if (callback != null) {
                    callback.onComplete(o)
                }
                return Unit
            }
            6 -> {
                // Tag 6 returns the functions that can serve as accessors for the given name.
                val accessorName = o as Name
                val property: PropertyDescriptor = state as AccessorPropertyDescriptor
                // When the name is the property's own name, the result is built from the property
                // alone. Otherwise it is the functions found through supertypes followed by those
                // declared in Java, concatenated in that order.
                val collection = if (property.getName() == accessorName) {
                    kotlin.collections.A_2.c(property) as Collection<*>
                } else {
                    val scope = payload as ClassMemberScope
                    val fromJava = ClassMemberScope.functionsFromJava(scope, accessorName)
                    ClassMemberScope.functionsFromSupertypes(scope, accessorName) + fromJava
                }
                return collection
            }
            7 -> {
                // Tag 7 resolves a nested classifier by name in a Java class member scope. It
                // checks declared nested class names, then generated names, then enum entries, and
                // returns null when none of them contain the name.
                val name = o as Name
                val scope = state as ClassMemberScope
                val contains = (scope.nestedClassNames.invoke() as Set<*>).contains(name)
                val context = payload as LazyContext
                val owner = scope.ownerDescriptor
                var result: Any? = null
                if (contains) {
                    val components = context.components as JavaComponents
                    // The !! throws a NullPointerException if the owner has no class id. The
                    // nested id is formed from the owner's id plus the requested name.
                    val classId = DescriptorUtils.classIdOf(owner)!!
                    val nestedClassId = classId.createNestedClassId(name)
                    val sourceClass = scope.sourceClass
                    val classRequest = ClassRequest(nestedClassId, sourceClass, 2)
                    val found = components.classFinder.findClass(classRequest)
                    if (found != null) {
                        result = LazyJavaClass(context, owner, found, null)
                    }
                } else if ((scope.generatedClassNames.invoke() as Set<*>).contains(name)) {
                    val generated = kotlin.collections.A_2.b()
                    ((context.components as JavaComponents).syntheticProvider as SyntheticPartsProvider).generateNestedClasses(context, owner, name, generated)
                    val built = kotlin.collections.A_2.a(generated)
                    // Zero generated classes gives null and exactly one is returned. Two or more
                    // throw, naming the generated list in the message.
                    val count = built.e()
                    if (count != 0) {
                        if (count != 1) {
                            throw IllegalStateException("Multiple classes with same name are generated: $built")
                        }
                        result = built.single() as ClassDescriptor
                    }
                } else {
                    // Enum entries become descriptors whose lazy value is built from a
                    // MemberScopeLambda over this scope, together with annotations and a source
                    // element for the entry.
                    val enumEntry = (scope.enumEntries.invoke() as Map<*, *>)[name] as JavaEnumEntry?
                    if (enumEntry != null) {
                        val storageManager = (context.components as JavaComponents).storageManager
                        val lambda = MemberScopeLambda(scope, 2)
                        val lazyValue = NullableLazyValue(storageManager, lambda)
                        val components = context.components as JavaComponents
                        val entryStorage = components.storageManager
                        val annotations = LazyAnnotationsFactory.resolve(context, enumEntry)
                        val source = components.sourceFactory.source(enumEntry)
                        result = EnumEntryDescriptors.create(entryStorage, scope.ownerDescriptor, name, lazyValue, annotations, source)
                    }
                }
                return result
            }
            8 -> {
                // Tag 8 finds a top-level class in a package. It tries compiled Kotlin classes
                // first and falls back to a Java class whose parent name equals this package.
                val request = o as FindClassRequest
                val packageScope = state as PackageScope
                val packageName = packageScope.packageFragment.fqName
                val requestName = request.name
                val classId = ClassId(packageName, requestName)
                val context = payload as LazyContext
                val scopeContext = packageScope.context
                val components = context.components as JavaComponents
                var sourceClass = request.sourceClass
                val found: Holder?
                if (sourceClass != null) {
                    val metadataVersion = MetadataVersions.fromConfiguration((scopeContext.components as JavaComponents).deserialization.components().configuration)
                    val classFinder = components.kotlinClassFinder
                    val className = sourceClass.fqName().asString()
                    val loaded = com.facebook.internal.z_2.f1(classFinder.value as ClassLoader, className)
                    if (loaded != null) {
                        val kotlinClass = ReflectKotlinClasses.create(loaded)
                        found = if (kotlinClass != null) {
                            Holder(kotlinClass)
                        } else {
                            null
                        }
                    } else {
                        found = null
                    }
                } else {
                    val metadataVersion = MetadataVersions.fromConfiguration((scopeContext.components as JavaComponents).deserialization.components().configuration)
                    found = components.kotlinClassFinder.findKotlinClass(classId, metadataVersion)
                }
                val kotlinClass = if (found != null) {
                    found.value as ReflectKotlinClass?
                } else {
                    null
                }
                val kotlinClassId = if (kotlinClass != null) {
                    ReflectClassIds.classIdOf(kotlinClass.klass)
                } else {
                    null
                }
                var result: Any? = null
                // Only a class id that is absent, or top-level and not local, is processed
                // further. A nested or local Kotlin class id leaves result null.
                if (kotlinClassId == null || kotlinClassId.relativeName.parent().isRoot() && !kotlinClassId.isLocal) {
                    var lookup: androidx.appcompat.app.a_2 = ClassNotFound.INSTANCE
                    if (kotlinClass != null) {
                        val header = kotlinClass.header
                        // Only the CLASS kind is deserialized. Any other kind yields
                        // SyntheticClassResult, which ends with a null result and skips the Java
                        // fallback.
                        if (header.kind as KotlinClassKind == KotlinClassKind.CLASS) {
                            val deserialization = (scopeContext.components as JavaComponents).deserialization
                            val classData = deserialization.readClassData(kotlinClass)
                            val descriptor: ClassDescriptor? = if (classData == null) {
                                null
                            } else {
                                val deserializationComponents = deserialization.components()
                                val deserializedId = ReflectClassIds.classIdOf(kotlinClass.klass)
                                deserializationComponents.classDeserializer.deserializeClass(deserializedId, classData)
                            }
                            if (descriptor != null) {
                                lookup = ClassFound(descriptor)
                            }
                        } else {
                            lookup = SyntheticClassResult.INSTANCE
                        }
                    }
                    // ClassFound returns its descriptor. ClassNotFound leads to the Java lookup.
                    // Any other lookup type throws UnexpectedBranchException.
                    if (lookup is ClassFound) {
                        result = lookup.descriptor
                    } else if (lookup !is SyntheticClassResult) {
                        if (lookup !is ClassNotFound) {
                            throw UnexpectedBranchException(0)
                        }
                        // If the request carried no source class, the Java class finder is asked
                        // for the class id instead.
                        if (sourceClass == null) {
                            val classRequest = ClassRequest(classId, null, 4)
                            sourceClass = components.classFinder.findClass(classRequest)
                        }
                        if (sourceClass != null) {
                            val fqName = sourceClass.fqName()
                            if (fqName != null && !fqName.isRoot()) {
                                val parent = fqName.parent()
                                val fragment = packageScope.packageFragment
                                // A Java class is accepted only when its parent name equals the
                                // package fragment's name. A root name or a class from another
                                // package gives null.
                                if (parent == fragment.fqName) {
                                    result = LazyJavaClass(context, fragment, sourceClass, null)
                                }
                            }
                        }
                    }
                }
                return result
            }
            9 -> {
                // Tag 9 returns the type qualifiers for an index. Overrides come first, then the
                // default array, then TypeQualifiers.NONE.
                val index = (o as Number).toInt()
                val overrides = state as IndexedQualifiers?
                var qualifiers: TypeQualifiers?
                if (overrides != null) {
                    qualifiers = overrides.byIndex.get(index) as TypeQualifiers?
                    if (qualifiers != null) {
                        return qualifiers
                    }
                }
                // Indexes outside the default array get NONE. With three defaults, indexes 0 to 2
                // return defaults[index], which may itself be null, while 3 or -1 return NONE.
                if (index >= 0) {
                    @Suppress("UNCHECKED_CAST")
                    val defaults = payload as Array<TypeQualifiers?>
                    if (index <= defaults.size - 1) {
                        return defaults[index]
                    }
                }
                qualifiers = TypeQualifiers.NONE
                return qualifiers
            }
            10 -> {
                // Tag 10 decides whether an annotation applies to the type. It returns true or
                // false as a Boolean.
                val target = payload as NullabilityTarget
                val resolver = state as NullabilityResolver
                val annotation = o as AnnotationDescriptor
                // A Java annotation marked as type-use counts at once, and so does any Java
                // annotation seen while the resolver's qualifier context is type parameter bounds.
                if (annotation is LazyJavaAnnotation) {
                    if (annotation.isTypeUse) {
                        return true
                    }
                    if (resolver.qualifierContext as QualifierContext == QualifierContext.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // Otherwise the target's type must have a classifier for which BuiltIns.kindOf is
                // non-null, and the annotation's TARGET argument is read as enum value names.
                val type = target.type
                if (type != null) {
                    val kotlinType = type as KotlinType
                    val reservedName = BuiltIns.RESERVED_NAME
                    val classifier = kotlinType.typeConstructor().declarationDescriptor()
                    if (classifier != null && BuiltIns.kindOf(classifier) != null) {
                        val targetArgument = AnnotationArguments.argument(annotation, StandardFqNames.TARGET)
                        if (targetArgument != null) {
                            val targetNames = AnnotationArguments.enumValueNames(targetArgument, false)
                            if (!targetNames.isEmpty()) {
                                // The annotation applies to types when its @Target lists TYPE
                                val iterator = targetNames.iterator()
                                while (iterator.hasNext()) {
                                    val targetName = iterator.next() as String
                                    val targetsByName = AnnotationTargets.TARGETS_BY_NAME
                                    // Any "TYPE" entry returns true. A missing argument, an empty
                                    // list, or a list without "TYPE" ends in false.
                                    if (targetName == "TYPE") {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
                return false
            }
            11 -> {
                // Tag 11 forwards the outcome of the deferred value in payload to the Completer in
                // state, as a cancellation, an exception or a value.
                val cause = o as Throwable?
                val completer = state as Completer
                if (cause != null) {
                    // Cancellation marks the completer as attempted. Its fields are cleared only
                    // when the future's delegate reports that cancel(true) succeeded.
                    if (cause is CancellationException) {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.cancel(true)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        // Any other throwable becomes the completer's exception.
                        completer.setException(cause)
                    }
                } else {
                    // A null cause means normal completion, so the deferred value's completed
                    // result is set.
                    completer.set((payload as DeferredValue).getCompleted())
                }
                return Unit
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val list = o as MutableList<Any?>
                list.add(state as Int, payload)
                return Unit
            }
            13 -> {
                // Tag 13 applies the captured transformer to an array variable's JSONArray value
                // and stores the returned array.
                val variable = o as Variable
                val isArray = variable is ArrayVariable
                val actionContext = state as ActionContext
                // A variable that is not an ArrayVariable, or whose current value is not a
                // JSONArray, is passed with an IllegalArgumentException and the host view to a_2.u
                // and is left unchanged.
                if (!isArray) {
                    androidx.appcompat.app.a_2.u(actionContext.getHostView(), IllegalArgumentException("Action requires array variable"))
                } else {
                    val value = variable.currentValue()
                    val array = value as? JSONArray
                    if (array == null) {
                        androidx.appcompat.app.a_2.u(actionContext.getHostView(), IllegalArgumentException("Invalid variable value"))
                    } else {
                        val arrayVariable = variable as ArrayVariable
                        @Suppress("UNCHECKED_CAST")
                        val transformer = payload as Function1<Any?, Any?>
                        val newValue = transformer.invoke(array) as JSONArray
                        arrayVariable.updateValue(newValue)
                    }
                }
                // The variable is returned on every path, whether it was updated or not.
                return variable
            }
            14 -> {
                // Tag 14 places the placeable at the origin offset by its apparent offset, using
                // the zIndex from the ZIndexNode.
                val scope = o as PlacementScope
                val zIndex = (payload as ZIndexNode).zIndex
                val placeable = state as Placeable
                val position = IntOffsets.pack(0, 0)
                PlacementScope.placeTracked(scope, placeable)
                // Because the base position is (0, 0), the final position equals apparentOffset.
                placeable.placeAt(OffsetMath.plus(position, placeable.apparentOffset), zIndex, null)
                return Unit
            }
            15 -> return releaseResources(o)
            16 -> {
                // Tag 16 copies one value per key from the response's credentials into the JSON
                // builder. Each key is written even when credentials is null, in which case its
                // value is null.
                val builder = o as JsonObjectBuilder
                val keys = state as Set<*>
                for (key in keys) {
                    key as String
                    val credentials = (payload as MaxNetworkResponseInfo).credentials
                    builder.hasValue(key, credentials?.get(key))
                }
                return Unit
            }
            17 -> {
                // Tag 17 writes the captured country code followed by the ad's placement, network,
                // DSP, unit and creative fields under fixed keys.
                val builder = o as JsonObjectBuilder
                builder.hasValue("country_code", state as String)
                val ad = payload as MaxAd
                builder.hasValue("placement", ad.placement)
                builder.hasValue("network_name", ad.networkName)
                builder.hasValue("network_placement", ad.networkPlacement)
                builder.hasValue("dsp_name", ad.dspName)
                builder.hasValue("ad_unit_id", ad.adUnitId)
                builder.hasValue("creative_identifier", ad.creativeId)
                builder.hasValue("ad_review_creative_identifier", ad.adReviewCreativeId)
                builder.hasValue("dsp_identifier", ad.dspId)
                return Unit
            }
            18 -> {
                val assets = o as MediaAssets
                val mediaAssets = (state as com.appodeal.ads.nativead.a_2).b.mediaAssets
                // Icon, main image and video are copied into the native ad's media assets before
                // the load callback runs, so the callback sees the new assets.
                mediaAssets.icon = assets.icon
                mediaAssets.mainImage = assets.mainImage
                mediaAssets.video = assets.video
                (payload as LoadCallback).invoke()
                return Unit
            }
            19 -> {
                // Tag 19 writes into the builder every preference whose key passes
                // kotlin.text.v_2.o against the payload string with false as the third argument.
                val builder = o as JsonObjectBuilder
                val all = (state as SharedPreferences).all
                val filtered = LinkedHashMap<Any?, Any?>()
                // Matching entries are first collected into a LinkedHashMap, which keeps the order
                // in which getAll returned them, and are then written in that order.
                for (entry in all.entries) {
                    val key = entry.key
                    if (kotlin.text.v_2.o(key, payload as String, false)) {
                        filtered[entry.key] = entry.value
                    }
                }
                for (entry in filtered.entries) {
                    val key = entry.key as String
                    val value = entry.value
                    builder.hasValue(key, value)
                }
                return Unit
            }
            20 -> {
                // Tag 20 builds one nested object per section pair. The first element of each pair
                // is the output key, and the second is the string handed to a tag-19 handler over
                // the same preferences.
                val builder = o as JsonObjectBuilder
                @Suppress("UNCHECKED_CAST")
                val sections = com.appodeal.ads.regulator.shared.c_2.a.value as Array<Pair<*, *>>
                for (section in sections) {
                    val sectionKey = section.first as String
                    val prefix = section.second as String
                    state as com.appodeal.ads.regulator.shared.a_2
                    val preferences = payload as SharedPreferences
                    @Suppress("UNCHECKED_CAST")
                    val built = jsonObject(ActionHandler(19, preferences, prefix) as JsonObjectBuilder.() -> Unit)
                    // A section with no matching preferences is written as null rather than as an
                    // empty object.
                    val sectionObject = if (built.length() <= 0) null else built
                    builder.hasObject(sectionKey, sectionObject)
                }
                return Unit
            }
            21 -> {
                // Tag 21 clears the AtomicBoolean in state and calls compareAndUpdate with null
                // and false on the payload's c member. The cause is ignored.
                val cause = o as Throwable?
                (state as AtomicBoolean).set(false)
                val purchasable = payload as com.appodeal.ads.services.appsflyer.purchasable.d_2
                purchasable.c.compareAndUpdate(null, false)
                return Unit
            }
            22 -> {
                // Tag 22 converts each session to a JSON object through M_2 with 1, and appends
                // the values only when at least one was produced.
                val builder = o as JsonArrayBuilder
                val sessions = state as List<*>
                val converted = ArrayList<Any?>(kotlin.collections.C_2.n(sessions, 10))
                @Suppress("UNCHECKED_CAST")
                for (session in sessions as List<com.appodeal.ads.utils.session.d_2>) {
                    payload as SessionReporter
                    converted.add(jsonObject(com.appodeal.ads.M_2(session, 1) as JsonObjectBuilder.() -> Unit))
                }
                // An empty session list adds nothing, so the array is left untouched rather than
                // receiving an empty batch.
                val values = if (!converted.isEmpty()) converted else null
                if (values != null) {
                    builder.putValues(values)
                }
                return Unit
            }
            23 -> {
                val builder = o as JsonObjectBuilder
                // Tag 23 repeats the tag-19 filtering over the consent cache's preferences. A null
                // preferences field raises UninitializedPropertyAccessException.
                val iabPreferences = (state as com.appodeal.consent.cache.f_2).b
                    ?: throw UninitializedPropertyAccessException("lateinit property iabPreferences has not been initialized")
                val all = iabPreferences.all
                val filtered = LinkedHashMap<Any?, Any?>()
                for (entry in all.entries) {
                    val key = entry.key
                    if (kotlin.text.v_2.o(key, payload as String, false)) {
                        filtered[entry.key] = entry.value
                    }
                }
                for (entry in filtered.entries) {
                    val key = entry.key as String
                    val value = entry.value
                    builder.hasValue(key, value)
                }
                return Unit
            }
            24 -> {
                // Tag 24 places the placeable through placeWithLayer with the LayerModifier's
                // layer block.
                val scope = o as PlacementScope
                val layerBlock = (payload as LayerModifier).layerBlock
                PlacementScope.placeWithLayer(scope, state as Placeable, layerBlock)
                return Unit
            }
            25 -> {
                // Tag 25 does the same with the layer block of a GraphicsLayerNode.
                val scope = o as PlacementScope
                val layerBlock = (payload as GraphicsLayerNode).layerBlock
                PlacementScope.placeWithLayer(scope, state as Placeable, layerBlock)
                return Unit
            }
            26 -> {
                // Tag 26 notifies the observer only when the variable's value differs from the
                // last value held in the ObjectRef.
                val variable = o as Variable
                val newValue = variable.currentValue()
                @Suppress("UNCHECKED_CAST")
                val lastValue = state as kotlin.jvm.internal.Ref.ObjectRef<Any?>
                // The != check uses equals, so equal values do not notify twice. Starting from A,
                // a sequence of values A, B, B triggers only one call, for B.
                if (lastValue.element != newValue) {
                    lastValue.element = newValue
                    (payload as ValueObserver).onChanged(newValue)
                }
                return Unit
            }
            27 -> {
                // Tag 27 hands the variable to the captured action only when the registry's
                // declared map has no non-null entry under its name.
                val variable = o as Variable
                @Suppress("UNCHECKED_CAST")
                val declared = (state as VariableRegistry).declared as LinkedHashMap<Any?, Any?>
                if (declared.get(variable.variableName()) == null) {
                    @Suppress("UNCHECKED_CAST")
                    val action = payload as Function1<Any?, Any?>
                    action.invoke(variable)
                }
                return Unit
            }
            28 -> {
                // Tag 28 first takes entries from capture.w through G_2.w one at a time and calls
                // i_2.a on each, then handles the current segment.
                val segment = o as io.sentry.android.replay.capture.k
                val capture = state as io.sentry.android.replay.capture.f_2
                val pending = capture.w
                var next = kotlin.collections.G_2.w(pending) as io.sentry.android.replay.capture.i_2?
                var options = capture.t
                // Flush queued segments before handling the current one
                while (next != null) {
                    io.sentry.android.replay.capture.i_2.a(next, options)
                    next = kotlin.collections.G_2.w(pending) as io.sentry.android.replay.capture.i_2?
                    Thread.sleep(100L)
                    // capture.t is read again after each 100 ms sleep, so every queued entry uses
                    // the value current at its turn. The thread is blocked for 100 ms per drained
                    // entry.
                    options = capture.t
                }
                // Only an i_2 segment is processed and reported. Its a.w value is passed to the
                // payload lambda after the queue is empty.
                if (segment is io.sentry.android.replay.capture.i_2) {
                    io.sentry.android.replay.capture.i_2.a(segment, options)
                    val timestamp = segment.a.w
                    (payload as BlockLambda).invoke(timestamp)
                }
                return Unit
            }
            else -> {
                // Every tag not listed above lands here. The event is appended to the payload list
                // when its c value is at least the Date's millisecond time.
                val event = o as io.sentry.rrweb.b_2
                if (event.c >= (state as Date).time) {
                    @Suppress("UNCHECKED_CAST")
                    val events = payload as ArrayList<Any?>
                    events.add(event)
                }
                return Unit
            }
        }
    }
}
