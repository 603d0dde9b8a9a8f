/*
 * Routes each one-argument call to one of thirty bodies, chosen by the caseIndex fixed at
 * construction, with captured as the second input that each body casts to the type it expects.
 * Indexes 0 to 28 have their own branch, and every other index falls to the last, animation,
 * branch. The bodies fill JSON builders from ad and service data, build type descriptors from
 * metadata, copy graphics layer properties, notify variable observers, clean up a data store and
 * convert colors. The class holds no state besides its two fields; the bodies change the objects
 * passed to them. A caller must pair each index with a captured value and argument of the matching
 * types, or the cast in that branch throws.
 */
package callbacks

import animation.AnimationScope
import animation.AnimationVector4D
import animation.VectorConverters
import awaiting.PendingRequest
import builtins.PrimitiveType
import callbacks.ValueVelocityCallback
import collection.ObjectCollection
import colorspace.ColorSpace
import colorspace.ColorSpaces
import com.appodeal.ads.M3_2
import com.appodeal.ads.M_2
import com.appodeal.ads.R0_2
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.ext.jsonObject
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.h1_2
import com.appodeal.ads.modules.common.internal.service.ServiceData
import com.appodeal.ads.modules.common.internal.service.ServiceInfo
import com.appodeal.ads.services.firebase.FirebaseService
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import datastore.Final
import datastore.SingleProcessDataStore
import descriptors.ModuleDescriptor
import descriptors.SourceElement
import descriptors.TypeParameterDescriptor
import deserialization.ClassDeserializer
import deserialization.ClassKey
import deserialized.DeserializedClassDescriptor
import deserialized.DeserializedMemberScope
import divdata.DataTagOwner
import drawcontext.DrawContext
import drawscope.DrawScope
import erasure.ErasureTypeAttributes
import events.Event
import events.EventHandler
import fragmentproviders.PackageFragmentProviders
import fragments.DeserializedPackageFragment
import graphics.Color
import graphics.GraphicsFunctions
import graphics.GraphicsLayerModifier
import graphics.GraphicsLayerScope
import io.sentry.android.replay.ReplayIntegration
import logging.CompositeLogId
import names.ClassId
import names.FqName
import org.bidon.sdk.ads.Ad
import org.bidon.sdk.ads.AdUnitInfo
import org.bidon.sdk.stats.models.BidType
import org.json.JSONArray
import org.json.JSONObject
import providers.DeserializedPackageFragmentProvider
import refinement.KotlinTypeRefiner
import scheduling.TokenScheduler
import storage.DatabaseAccess
import support.SharedFunctions
import typeerasure.TypeParameterUpperBoundEraser
import types.ErasureRequest
import types.IntersectionTypeConstructor
import types.KotlinType
import types.StarProjections
import types.TypeConstructorSubstitution
import types.TypeSubstitutionFunctions
import types.TypeSubstitutor
import typetables.TypeTable
import variables.VariableController
import variables.VariableSource
import vector.GroupComponent

import java.math.BigDecimal
import java.util.Date

import kotlin.jvm.internal.Lambda

// One function object for many small bodies: caseIndex picks the body, captured is the value it works on.
class DispatchingLambda(@JvmField val captured: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Binds the callback to index 29, which has no branch of its own, so it reaches the else
     * branch that reads an animation scope.
     */
    constructor(callback: ValueVelocityCallback) : this(callback, 29)

    /**
     * Both inputs are cast without checks inside the chosen branch, so a wrong type shows up as a
     * ClassCastException only when invoke runs, not when the object is made.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            val module = p1 as ModuleDescriptor
            // Asks the module's builtins for the array type of the captured primitive type, so the
            // same lambda can serve any module.
            module.builtIns.getPrimitiveArrayKotlinType(captured as PrimitiveType)
        }
        1 -> {
            // The module is only cast, and the captured type is returned unchanged whatever module
            // is passed.
            p1 as ModuleDescriptor
            captured as KotlinType
        }
        2 -> {
            // Maps one key of the captured JSON object to a key-value pair or null. A missing key
            // gives null from opt and lands in the else branch, and any exception thrown by the
            // reads is swallowed by runCatching.
            val key = p1 as String
            val json = captured as JSONObject
            runCatching {
                // The type is checked on the raw value and then read again through the typed
                // getter. A value of any other type gives null and the key is dropped.
                val value = when (val raw = json.opt(key)) {
                    is String -> json.getString(key)
                    is Int -> json.getInt(key)
                    is Long -> json.getLong(key)
                    is Double -> json.getDouble(key)
                    is BigDecimal -> raw.toDouble()
                    is Boolean -> json.getBoolean(key)
                    is JSONObject -> json.getJSONObject(key)
                    is JSONArray -> json.getJSONArray(key)
                    else -> null
                }
                if (value != null) key to value else null
            }.getOrNull()
        }
        3 -> {
            // Writes the captured ad's network, DSP name, ad unit id and unit extras. Unlike the
            // next branch this is not wrapped in runCatching, so an exception from a getter
            // reaches the caller.
            val obj = p1 as JsonObjectBuilder
            val ad = captured as Ad
            obj.hasValue("network_name", ad.networkName)
            obj.hasValue("dsp_name", ad.dsp)
            obj.hasValue("ad_unit_id", ad.adUnit.uid)
            obj.hasObject("credentials", ad.adUnit.extra)
            Unit
        }
        4 -> {
            val obj = p1 as JsonObjectBuilder
            val adUnit = captured as AdUnitInfo
            // An exception anywhere in this block, including a failure to parse the ext string, is
            // swallowed, and the fields written before it stay in the object.
            runCatching {
                obj.hasValue("network_name", adUnit.demandId)
                obj.hasValue("ad_load_state", adUnit.status)
                // bidding is true only when the unit's bid type equals the RTB code.
                obj.hasValue("bidding", adUnit.bidType == BidType.RTB.code)
                val startTs = adUnit.fillStartTs
                val finishTs = adUnit.fillFinishTs
                // Latency is written only when both timestamps exist, using integer division by
                // 1000. For example, start 2000 and finish 5500 give 3500 / 1000 = 3, with the
                // remainder dropped; otherwise null is passed.
                obj.hasValue(
                    "latency",
                    if (startTs != null && finishTs != null) (finishTs - startTs) / 1000 else null,
                )
                obj.hasValue("error", adUnit.errorMessage)
                val extStr = adUnit.ext
                obj.hasObject("credentials", JSONObject(extStr ?: ""))
            }
            Unit
        }
        5 -> {
            val array = p1 as JsonArrayBuilder
            // Follows the captured object's fields down to a session. A null session or a null
            // service list leaves the array untouched.
            val session = (captured as M3_2).e.a.e()
            if (session != null) {
                val services = session.c
                if (services != null) {
                    // Each service becomes its own JSON object, and the list is added only when it
                    // has at least one entry.
                    val objects = services.map { service -> jsonObject(M_2(service, 0)) }
                    if (objects.isNotEmpty()) {
                        array.putValues(objects)
                    }
                }
            }
            Unit
        }
        6 -> {
            val obj = p1 as JsonObjectBuilder
            // Copies every entry of the captured map into the object in iteration order. A key
            // that is not a String fails the cast and throws partway through, leaving the earlier
            // entries already written.
            for ((key, value) in captured as HashMap<*, *>) {
                obj.hasValue(key as String, value)
            }
            Unit
        }
        7 -> {
            val obj = p1 as JsonObjectBuilder
            val serviceInfo = captured as ServiceInfo
            // Writes the captured service info's build version, SDK version and initialized flag
            // under short keys.
            obj.hasValue("ver", serviceInfo.buildVersion)
            obj.hasValue("sdk", serviceInfo.sdkVersion)
            obj.hasValue("initialized", serviceInfo.isInitialized)
            Unit
        }
        8 -> {
            val obj = p1 as JsonObjectBuilder
            val appVersionInfo = captured as com.appodeal.ads.networking.binders.a_2
            obj.hasValue("ver", appVersionInfo.a)
            obj.hasValue("sdk", appVersionInfo.b)
            Unit
        }
        9 -> {
            val clickTrackListener = p1 as UnifiedAdCallbackClickTrackListener
            val adObjectImpl = captured as h1_2
            val adTracker = R0_2.c()
            val adNetwork = adObjectImpl.a
            adTracker.e(adNetwork.a, adNetwork, adNetwork.r, clickTrackListener)
            Unit
        }
        10 -> {
            // A null or blank id is logged but not rejected, and the code goes on to store it,
            // with null replaced before use.
            val firebaseAppInstanceId = p1 as String?
            if (firebaseAppInstanceId.isNullOrBlank()) {
                logInternal("FirebaseService", "firebaseAppInstanceId is null or empty")
            }
            val appInstanceId = firebaseAppInstanceId ?: ""
            val firebaseService = captured as FirebaseService
            // An existing data record is copied with the new id; without one, a fresh record with
            // an empty map is made. The record is saved on the service before the callback is
            // checked, so it is kept even when the callback is missing and the throw follows.
            val data = firebaseService.f?.copy(appInstanceId) ?: ServiceData.Firebase(
                appInstanceId,
                emptyMap(),
            )
            firebaseService.f = data
            val connectorCallback = firebaseService.g ?: throw IllegalArgumentException("callback can not be null!")
            connectorCallback.onServiceDataUpdated(data)
            Unit
        }
        11 -> {
            // Copies the captured modifier's layer properties into the scope. Some go through
            // setters; for the others the current field is compared first, and a bit is ORed into
            // mutatedFields only when the value differs. For example, if only translationX and
            // rotationZ change from mutatedFields 0, the result is 0x8 or 0x400 = 0x408.
            val scope = p1 as GraphicsLayerScope
            val modifier = captured as GraphicsLayerModifier
            scope.setScaleX(modifier.scaleX)
            scope.setScaleY(modifier.scaleY)
            scope.setAlpha(modifier.alpha)
            val translationX = modifier.translationX
            if (scope.translationX != translationX) {
                scope.mutatedFields = scope.mutatedFields or 0x8
                scope.translationX = translationX
            }
            val translationY = modifier.translationY
            if (scope.translationY != translationY) {
                scope.mutatedFields = 0x10 or scope.mutatedFields
                scope.translationY = translationY
            }
            scope.setShadowElevation(modifier.shadowElevation)
            val rotationX = modifier.rotationX
            if (scope.rotationX != rotationX) {
                scope.mutatedFields = scope.mutatedFields or 0x100
                scope.rotationX = rotationX
            }
            val rotationY = modifier.rotationY
            if (scope.rotationY != rotationY) {
                scope.mutatedFields = scope.mutatedFields or 0x200
                scope.rotationY = rotationY
            }
            val rotationZ = modifier.rotationZ
            if (scope.rotationZ != rotationZ) {
                scope.mutatedFields = scope.mutatedFields or 0x400
                scope.rotationZ = rotationZ
            }
            val cameraDistance = modifier.cameraDistance
            if (scope.cameraDistance != cameraDistance) {
                scope.mutatedFields = scope.mutatedFields or 0x800
                scope.cameraDistance = cameraDistance
            }
            scope.setTransformOrigin(modifier.transformOrigin)
            scope.setShape(modifier.shape)
            scope.setClip(modifier.clip)
            // The render effect is always null here, so this flag is never set
            if (null != null) {
                scope.mutatedFields = scope.mutatedFields or 0x20000
            }
            scope.setAmbientShadowColor(modifier.ambientShadowColor)
            scope.setSpotShadowColor(modifier.spotShadowColor)
            val compositingStrategy = modifier.compositingStrategy
            // Compositing strategy is compared through an equality helper rather than !=, and a
            // difference sets bit 0x8000.
            if (!GraphicsFunctions.compositingStrategyEquals(scope.compositingStrategy, compositingStrategy)) {
                scope.mutatedFields = scope.mutatedFields or 0x8000
                scope.compositingStrategy = compositingStrategy
            }
            Unit
        }
        12 -> {
            val variableName = p1 as String
            // Passes the changed variable name to every observer registered on the controller, in
            // list order.
            for (observer in (captured as VariableController).variableObservers) {
                observer.invoke(variableName)
            }
            Unit
        }
        13 -> {
            val variableName = p1 as String
            // Does the same for the observers of a variable source, so both kinds report a change
            // in the same way.
            for (observer in (captured as VariableSource).variableObservers) {
                observer.invoke(variableName)
            }
            Unit
        }
        14 -> {
            val drawScope = p1 as DrawScope
            val group = captured as GroupComponent
            val clipPath = group.clipPath
            // Clipping happens only when the group wants a clip, the path is valid and the path
            // exists; in every other case the block draws with no save or restore.
            if (group.willClipPath && group.isClipPathValid && clipPath != null) {
                val drawBlock = group.drawBlock
                val drawContext = drawScope.drawContext
                val previousSize = drawContext.size
                // Saving before the clip lets the restore in finally remove the clip even when the
                // draw block throws.
                drawContext.canvas.save()
                try {
                    // Clip to the group's path while the block draws
                    ((drawContext.transform as com.appodeal.ads.adapters.yandex.native_ad.c_2).b as DrawContext)
                        .canvas.clipPath(clipPath, 1)
                    (drawBlock as Function1<DrawScope, Any?>).invoke(drawScope)
                } finally {
                    drawContext.canvas.restore()
                    // The size read before drawing is put back in the same finally, next to the
                    // canvas restore.
                    drawContext.size = previousSize
                }
            } else {
                (group.drawBlock as Function1<DrawScope, Any?>).invoke(drawScope)
            }
            Unit
        }
        15 -> {
            val newTimestamp = p1 as Date
            val replay = captured as ReplayIntegration
            // The strategy field is read again for each step, and each read is checked for null on
            // its own. First the value from h plus one is passed to l, then the new timestamp is
            // passed to m.
            val captureStrategy = replay.m
            if (captureStrategy != null) {
                val segmentId = (captureStrategy as io.sentry.android.replay.capture.c_2).h() + 1
                captureStrategy.l(segmentId)
            }
            val currentStrategy = replay.m
            if (currentStrategy != null) {
                (currentStrategy as io.sentry.android.replay.capture.c_2).m(newTimestamp)
            }
            Unit
        }
        16 -> {
            val event = p1 as Event
            val handler = captured as EventHandler
            // The handler gets the event first, and the optional listener gets the same event only
            // after handle has returned.
            handler.handle(event)
            val listener = handler.listener
            if (listener != null) {
                (listener as Function1<Event, Any?>).invoke(event)
            }
            Unit
        }
        17 -> {
            val fqName = p1 as FqName
            val provider = captured as DeserializedPackageFragmentProvider
            // The found fragment is initialized with the provider's components before it is
            // returned; when no fragment matches, null is returned.
            val fragment = provider.findPackage(fqName)
            fragment?.initialize(provider.components)
            fragment
        }
        // Builds a class descriptor for a key by trying sources in order. Each step that rules the
        // class out returns null from the labelled block.
        18 -> run createClass@{
            val key = p1 as ClassKey
            val deserializer = captured as ClassDeserializer
            val classId = key.classId
            val components = deserializer.components
            // Factories for fictitious classes get the first try. The first non-null result wins
            // and skips the blocked-id check and the metadata lookup.
            for (factory in components.fictitiousClassDescriptorFactories) {
                val created = factory.createClass(classId)
                if (created != null) {
                    return@createClass created
                }
            }
            // Blocked ids are checked only after the factories, so a factory can still supply a
            // blocked class.
            if (classId in ClassDeserializer.blockedClassIds) {
                return@createClass null
            }
            // Class data carried on the key is used first, and the finder is asked only when the
            // key has none.
            val classData = key.classData
                ?: components.classDataFinder.findClassData(classId)
                ?: return@createClass null
            val outerClassId = classId.outerClassId
            val metadataVersion = classData.metadataVersion
            val nameResolver = classData.nameResolver
            val classProto = classData.classProto
            // For a top-level class, the context comes from the first package fragment that could
            // hold it. A fragment that is not deserialized is accepted as it is; a deserialized
            // one must list the short class name.
            val context = if (outerClassId == null) {
                val fragment = PackageFragmentProviders.packageFragments(
                    components.packageFragmentProvider,
                    classId.packageFqName,
                ).firstOrNull { candidate ->
                    candidate !is DeserializedPackageFragment ||
                        (candidate.memberScope as DeserializedMemberScope).classNames.contains(classId.shortClassName)
                } ?: return@createClass null
                components.createContext(
                    fragment,
                    nameResolver,
                    TypeTable(classProto.typeTable),
                    SharedFunctions.createVersionRequirementTable(classProto.versionRequirementTable),
                    metadataVersion,
                    null,
                )
            } else {
                // For a nested class, the outer class is deserialized first through the same
                // deserializer, and the nested class reuses the outer class's context. An outer
                // class of another kind, or one that does not name this class, gives null.
                val outerClass = deserializer.deserializeClass(outerClassId, null) as? DeserializedClassDescriptor
                    ?: return@createClass null
                if (!outerClass.memberScope.classNames.contains(classId.shortClassName)) {
                    return@createClass null
                }
                outerClass.deserializationContext
            }
            DeserializedClassDescriptor(context, classProto, nameResolver, metadataVersion, classData.sourceElement)
        }
        19 -> {
            p1 as ClassId
            // Every class id gets the same no-source element.
            SourceElement.NO_SOURCE
        }
        20 -> {
            val database = p1 as DatabaseAccess
            // Quotes inside ids are doubled so each id stays one string literal
            val query = "\n    SELECT raw_json_id, raw_json_data\n    FROM raw_json\n    WHERE raw_json_id IN\n " +
                (captured as LinkedHashSet<*>).joinToString(separator = "', '", prefix = "('", postfix = "')") { id ->
                    id.toString().replace("'", "''")
                }
            // The ids are written into the SQL text rather than bound, so the argument array is
            // empty. For example, ids a and b'c give IN ('a', 'b''c').
            database.db.rawQuery(query, emptyArray<String>())
        }
        21 -> {
            val refiner = p1 as KotlinTypeRefiner
            val constructor = captured as IntersectionTypeConstructor
            var changed = false
            // Refines each intersected type with the given refiner and builds a type from the
            // result. When a new constructor is made, the refined alternative type is carried over
            // to it.
            val refinedTypes = constructor.intersectedTypes.map { type ->
                type.refine(refiner).also { changed = true }
            }
            var refinedConstructor: IntersectionTypeConstructor? = null
            if (changed) {
                val refinedAlternative = constructor.alternativeType?.refine(refiner)
                val newConstructor = IntersectionTypeConstructor(IntersectionTypeConstructor(refinedTypes).intersectedTypes)
                newConstructor.alternativeType = refinedAlternative
                refinedConstructor = newConstructor
            }
            (refinedConstructor ?: constructor).createType()
        }
        22 -> {
            val request = p1 as ErasureRequest
            val typeParameter = request.typeParameter
            val eraser = captured as TypeParameterUpperBoundEraser
            val attributes = request.attributes
            val visited = attributes.visitedTypeParameters
            // A type parameter already on the visited path would recurse without end, so it gets
            // the default type for the attributes instead.
            if (visited != null && visited.contains(typeParameter.original)) {
                eraser.defaultTypeFor(attributes)
            } else {
                val defaultType = typeParameter.defaultType
                // Collects the type parameters reachable from the parameter's default type and
                // maps each one to a projection. Parameters already visited become star
                // projections; the others get their own erased upper bound, computed with this
                // parameter added to the visited set, which bounds the recursion.
                val collected = LinkedHashSet<TypeParameterDescriptor>()
                SharedFunctions.collectTypeParameters(defaultType, defaultType, collected, visited)
                val erasedTypeParameters = collected.associate { parameter ->
                    val projection = if (visited != null && visited.contains(parameter)) {
                        StarProjections.makeStarProjection(parameter, attributes)
                    } else {
                        val visitedSoFar = attributes.visitedTypeParameters
                        // For example, visited {T} while erasing U gives {T, U} for the nested
                        // request; with no visited set it starts as {U}.
                        val nextVisited = if (visitedSoFar != null) visitedSoFar + typeParameter else setOf(typeParameter)
                        com.appodeal.ads.utils.reflection.a_2.o(
                            parameter,
                            attributes,
                            eraser,
                            eraser.getErasedUpperBound(
                                parameter,
                                ErasureTypeAttributes.copyWithDefaults(attributes, null, false, nextVisited, null, 47),
                            ),
                        )
                    }
                    parameter.typeConstructor to projection
                }
                // The projections become a substitutor keyed by type constructor, which is then
                // applied to the parameter's declared upper bounds.
                val substitutor = TypeSubstitutor.create(
                    TypeSubstitutionFunctions.createByConstructorsMap(TypeConstructorSubstitution.Companion, erasedTypeParameters),
                )
                val upperBounds = eraser.substituteUpperBounds(substitutor, typeParameter.upperBounds, attributes)
                // Exactly one bound is expected. None falls back to the default type, and more
                // than one throws.
                if (upperBounds.isNotEmpty()) {
                    if (upperBounds.size != 1) {
                        throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                    }
                    upperBounds.single()
                } else {
                    eraser.defaultTypeFor(attributes)
                }
            }
        }
        23 -> {
            val cause = p1 as Throwable?
            val request = captured as PendingRequest
            // Cancels any pending continuation with the cause and clears the field, so a second
            // call finds null and does nothing.
            request.continuation?.cancel(cause)
            request.continuation = null
            Unit
        }
        // Returns the marker "(this)" when the element is the collection itself, so a collection
        // that holds itself is not printed without end. Any other element, null included, goes
        // through toString.
        24 -> if (p1 === captured as ObjectCollection?) "(this)" else p1.toString()
        25 -> {
            val compositeLogId = p1 as CompositeLogId
            // True when the log id's data tag equals the owner's under ==, so two distinct tag
            // objects that are equal still match.
            compositeLogId.dataTag == (captured as DataTagOwner).dataTag
        }
        26 -> {
            val emptyToken = p1 as Map<*, *>
            (captured as TokenScheduler).handler.removeCallbacksAndMessages(emptyToken)
            Unit
        }
        27 -> {
            // Only a non-null cause moves the downstream flow to a final state holding it. In both
            // cases the file's path is removed from the shared active set under its lock.
            val cause = p1 as Throwable?
            if (cause != null) {
                (captured as SingleProcessDataStore).downstreamFlow.updateState(null, Final(cause))
            }
            val dataStore = captured as SingleProcessDataStore
            synchronized(SingleProcessDataStore.activeFilesLock) {
                SingleProcessDataStore.activeFiles.remove(dataStore.file.absolutePath)
            }
            Unit
        }
        28 -> {
            val vector = p1 as AnimationVector4D
            // Clamps v2 and v1 to 0..1 and v3 and v4 to -0.5..0.5 before building an Oklab color,
            // then converts it to the captured color space. For example, a v3 of 0.8 becomes 0.5.
            Color(
                Color.convert(
                    GraphicsFunctions.color(
                        vector.v2.coerceIn(0.0f, 1.0f),
                        vector.v3.coerceIn(-0.5f, 0.5f),
                        vector.v4.coerceIn(-0.5f, 0.5f),
                        vector.v1.coerceIn(0.0f, 1.0f),
                        ColorSpaces.oklab,
                    ),
                    captured as ColorSpace,
                ),
            )
        }
        else -> {
            val scope = p1 as AnimationScope
            // Reads the current value and turns the velocity vector into a float before handing
            // both to the callback. This branch also runs for index 29 and any other index without
            // a branch of its own.
            val value = scope.valueState.value
            val velocity = VectorConverters.floatFromVector.invoke(scope.velocityVector)
            (captured as ValueVelocityCallback).invoke(value, velocity)
            Unit
        }
    }
}
