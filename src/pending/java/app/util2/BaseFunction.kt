/*
 * Holds an abstract base for expression functions together with a companion of static helpers for
 * several unrelated subsystems. For a function, `evaluate` runs the subclass's `evaluateRaw` and
 * checks the result's runtime type against `returnType`, and `checkArguments` validates argument
 * counts and types against `parameters`. The companion builds `ParsingException`s for JSON
 * parsing, logs, attaches view state, maps ad analytics events to flat parameter maps, and runs
 * small float tensor operations on flat row-major arrays. It also scans WAV chunks, awaits Play
 * Services tasks, parses stored values, builds reflected types and parses two layout models. Most
 * tensor helpers and `recordPrivacyParams` first ask `CrashGuard` whether their owner is flagged,
 * and return early (or null) if so; a throw inside them goes to `CrashGuard.handle` instead of the
 * caller.
 */
package app.util2

import android.app.UiModeManager
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.appodeal.ads.analytics.models.AdImpressionEvent
import com.appodeal.ads.analytics.models.AdUnitsEvent
import com.appodeal.ads.analytics.models.AppEvent
import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.analytics.models.MediationEvent
import com.appodeal.ads.analytics.models.PublicApiEvent
import com.appodeal.ads.analytics.models.SdkInternalEvent
import com.appodeal.ads.analytics.models.WaterfallResult
import com.facebook.appevents.s_2
import com.facebook.internal.z_2
import com.facebook.k
import com.google.android.gms.tasks.Task
import collection.ViewStateArray
import colors.ColorParser
import components.Component
import components.Dependency
import compose.LogHelper
import conversions.IntConversions
import crash.CrashGuard
import descriptors.ClassDescriptor
import errors.StoredValueParseException
import evaluable.ArgumentCountMismatch
import evaluable.ArgumentFormatter
import evaluable.ArgumentTypeMismatch
import evaluable.ArgumentsMatched
import evaluable.EvaluableException
import evaluable.EvaluableType
import evaluable.ExactTypeCheck
import evaluable.ExpressionContext
import evaluable.FunctionArgument
import evaluation.EvaluationContext
import extractor.ExtractorInput
import factories.InstanceFactory
import functions.ArgumentTypeCheck
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CancellationException
import json.JsonSource
import jsoncopy.JsonCopier
import jsondump.JsonSummary
import jsonparser.JsonParser
import jsonparser.ParsingConverters
import jsonparser.TypeHelpers
import jvm.JvmClassName
import kotlin.jvm.internal.Ref
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlintypes.KotlinTypeFactory
import kotlintypes.TypeAttributes
import kotlintypes.TypeProjectionImpl
import kotlintypes.Variance
import lambdas.ComponentLambda
import model.AnimationInterpolator
import model.FadeTransition
import model.FixedSize
import model.RoundedRectangleShape
import model.Stroke
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import overflow.OverflowItemStrategy
import overflowimpl.ItemStrategy
import parsing.ParsingEnvironment
import parsing.ParsingException
import parsing.ParsingExceptionReason
import platform.KotlinToJavaClassMap
import reflecterrors.ReflectionInternalError
import reflectimpl.KClassifierImpl
import reflectimpl.KTypeImpl
import resolve.DescriptorUtils
import resources.SharedResources
import runnables.StringRunnable
import signature.SignatureBuildingComponents
import storage.StoredValue
import storedvalues.BooleanStoredValue
import storedvalues.ColorStoredValue
import storedvalues.DoubleStoredValue
import storedvalues.IntegerStoredValue
import storedvalues.StoredValueType
import storedvalues.StringStoredValue
import storedvalues.UrlStoredValue
import support.ParserException
import tasks.DirectExecutor
import tasks.TaskCompletionListener
import typemapping.TypeMapping
import util.MediaLog
import util.ParsableByteArray
import values.Color
import values.DateTime
import values.Url
import versions.LibraryVersion
import views.DivContainerView
import views.DivCustomView
import views.DivHolderView
import viewstate.ViewState
import viewstateimpl.DefaultViewState
import wav.ChunkHeader
import wrappers.ValueWrapper

/**
 * Base for callable expression functions: a subclass supplies `name`, `parameters`, `returnType`
 * and `evaluateRaw`. `functionKind` is read only by `toString`, where the value 4 selects the
 * signature form.
 */
public abstract class BaseFunction(@JvmField public val functionKind: Int) {
    public abstract val name: String
    /**
     * Declared argument list used by `checkArguments`; only the last entry's `isVariadic` flag
     * decides whether extra arguments are allowed.
     */
    public abstract val parameters: List<FunctionArgument>
    public abstract val returnType: EvaluableType
    public abstract val isVariadic: Boolean

    /**
     * Produces the raw result; `evaluate` accepts only Long, Double, Boolean, String, DateTime,
     * Color, Url, JSONObject or JSONArray here, so any other type (an Int, for example) makes
     * `evaluate` throw.
     */
    public abstract fun evaluateRaw(evaluationContext: EvaluationContext, expressionContext: ExpressionContext, args: List<Any>): Any?

    public open fun evaluate(evaluationContext: EvaluationContext, expressionContext: ExpressionContext, args: List<Any>): Any? {
        // The raw result is type-checked before it is returned, so a subclass cannot hand back a
        // value that contradicts its declared `returnType`.
        val result = evaluateRaw(evaluationContext, expressionContext, args)
        // The result type must match `returnType` exactly, with no widening: a Long result from a
        // function declared NUMBER maps to INTEGER and fails the check below.
        val resultType = when (result) {
            is Long -> EvaluableType.INTEGER
            is Double -> EvaluableType.NUMBER
            is Boolean -> EvaluableType.BOOLEAN
            is String -> EvaluableType.STRING
            is DateTime -> EvaluableType.DATETIME
            is Color -> EvaluableType.COLOR
            is Url -> EvaluableType.URL
            is JSONObject -> EvaluableType.DICT
            is JSONArray -> EvaluableType.ARRAY
            else -> {
                // A null result also ends up here, and the message then reads "null" in place of a
                // class name.
                throw EvaluableException("Unable to find type for ${result?.javaClass?.name ?: "null"}", null)
            }
        }
        // Example: `returnType` is STRING but `evaluateRaw` returns 5L, so this throws "Function
        // returned INTEGER, but STRING was expected".
        if (resultType != returnType) {
            throw EvaluableException("Function returned $resultType, but $returnType was expected", null)
        }
        return result
    }

    /**
     * Counts are checked first, then each argument in order, and the first failing pair is
     * returned. Example: parameters (INTEGER, STRING variadic) with arguments (INTEGER, STRING,
     * STRING): index 2 is clamped to lastIndex 1, so it is compared against STRING. With no
     * parameters the maximum is 0, so only an empty list passes and the loop never reads index -1.
     */
    public open fun checkArguments(argTypes: ArrayList<EvaluableType>, check: (argumentType: EvaluableType, parameterType: EvaluableType) -> Boolean): androidx.appcompat.app.a_2 {
        val parametersCount = parameters.size
        val variadic = parameters.lastOrNull()?.isVariadic ?: false
        val maxParametersCount = if (variadic) Int.MAX_VALUE else parameters.size
        // The mismatch carries the minimum count even when there are too many arguments.
        if (argTypes.size < parametersCount || argTypes.size > maxParametersCount) return ArgumentCountMismatch(parametersCount)
        argTypes.forEachIndexed { index, argumentType ->
            val parameterType = parameters[index.coerceAtMost(parameters.lastIndex)].type
            if (!check(argumentType, parameterType)) return ArgumentTypeMismatch(parameterType, argumentType)
        }
        return ArgumentsMatched.INSTANCE
    }

    /**
     * Argument types must equal the parameter types exactly.
     */
    public open fun checkArgTypes(argTypes: ArrayList<EvaluableType>): androidx.appcompat.app.a_2 {
        return checkArguments(argTypes, ExactTypeCheck.INSTANCE)
    }

    /**
     * Uses the comparison from an `ArgumentTypeCheck` built around this function in place of plain
     * equality.
     */
    public open fun checkArgTypesStrict(argTypes: ArrayList<EvaluableType>): androidx.appcompat.app.a_2 {
        return checkArguments(argTypes, ArgumentTypeCheck(this, 3))
    }

    /**
     * Hook with no effect by default; unlike the two methods below, it does not forward to
     * `onBaseViewAttached`.
     */
    public open fun onViewAttached(view: View): Unit = Unit

    /**
     * Forwards to `onBaseViewAttached`, so a subclass that overrides only that method handles both
     * container and custom views.
     */
    public open fun onKindViewAttached(view: DivContainerView) {
        onBaseViewAttached(view)
    }

    public open fun onOtherViewAttached(view: DivCustomView) {
        onBaseViewAttached(view)
    }

    public open fun onBaseViewAttached(view: DivHolderView): Unit = Unit

    /**
     * Kind 4 renders a signature such as "name(a, b)", with each parameter formatted by
     * `ArgumentFormatter`; every other kind falls back to the default object string.
     */
    override fun toString(): String {
        return when (functionKind) {
            4 -> {
                parameters.joinToString(prefix = "$name(", postfix = ")", transform = ArgumentFormatter.INSTANCE)
            }
            else -> {
                super.toString()
            }
        }
    }

    public companion object {
        /**
         * Static mutable field shared by every instance and exposed to Java as a plain field; it
         * starts as null.
         */
        @JvmField
        public var sharedResources: SharedResources? = null

        /**
         * Static mutable field, null until something assigns it; reads have to handle null.
         */
        @JvmField
        public var uiModeManager: UiModeManager? = null

        /**
         * Unlike `invalidKeyValue`, this keeps the underlying cause but attaches no JSON summary.
         * The message names the array position, for example "Value 'x' at 3 position of 'items' is
         * not valid".
         */
        @JvmStatic
        public fun invalidArrayValue(
            json: JSONArray,
            key: String,
            index: Int,
            value: Any?,
            cause: Exception,
        ): ParsingException {
            return ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${abbreviateValue(value)}' at $index position of '$key' is not valid",
                cause,
                JsonSource(json),
            )
        }

        /**
         * Attaches a summary of the whole object but no cause; `invalidKeyValueWithCause` is the
         * variant that keeps the cause and drops the summary.
         */
        @JvmStatic
        public fun invalidKeyValue(
            json: JSONObject,
            key: String,
            value: Any?,
        ): ParsingException {
            return ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${abbreviateValue(value)}' for key '$key' is not valid",
                null,
                JsonSource(json),
                JsonSummary.summarize(json),
            )
        }

        @JvmStatic
        public fun invalidKeyValueWithCause(
            json: JSONObject,
            key: String,
            value: Any?,
            cause: Exception,
        ): ParsingException {
            return ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${abbreviateValue(value)}' for key '$key' is not valid",
                cause,
                JsonSource(json),
            )
        }

        /**
         * Carries only the reason and the message, with no cause and no JSON source, for values
         * located by a path string rather than by an object.
         */
        @JvmStatic
        public fun invalidValueAtPath(value: Any?, path: String): ParsingException {
            return ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${abbreviateValue(value)}' at path '$path' is not valid",
            )
        }

        @JvmStatic
        public fun missingKeyError(key: String, json: JSONObject): ParsingException {
            return ParsingException(
                ParsingExceptionReason.MISSING_VALUE,
                "Value for key '$key' is missing",
                null,
                JsonSource(json),
                JsonSummary.summarize(json),
            )
        }

        /**
         * `cause` may be null; no JSON source is attached.
         */
        @JvmStatic
        public fun unresolvedKeyError(key: String, value: Any?, cause: Throwable?): ParsingException {
            return ParsingException(
                ParsingExceptionReason.INVALID_VALUE,
                "Value '${abbreviateValue(value)}' for key '$key' could not be resolved",
                cause,
            )
        }

        /**
         * Wraps a nested `ParsingException` whose failure prevented building this key's value, so
         * the chain keeps the inner reason.
         */
        @JvmStatic
        public fun dependencyFailedError(json: JSONObject, key: String, cause: ParsingException): ParsingException {
            return ParsingException(
                ParsingExceptionReason.DEPENDENCY_FAILED,
                "Value for key '$key' is failed to create",
                cause,
                JsonSource(json),
                JsonSummary.summarize(json),
            )
        }

        /**
         * Attaches the text of `JsonCopier.copy(json, 1)` as extra context, where the object-based
         * variants use `JsonSummary.summarize`.
         */
        @JvmStatic
        public fun typeMismatchAtIndex(value: Any, key: String, json: JSONArray, index: Int): ParsingException {
            return ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Value at $index position of '$key' has wrong type ${value.javaClass.name}",
                null,
                JsonSource(json),
                JsonCopier.copy(json, 1).toString(),
            )
        }

        @JvmStatic
        public fun typeMismatchForKey(json: JSONObject, key: String, value: Any): ParsingException {
            return ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Value for key '$key' has wrong type ${value.javaClass.name}",
                null,
                JsonSource(json),
                JsonSummary.summarize(json),
            )
        }

        /**
         * The value is printed in full here, without `abbreviateValue`, so a large value yields a
         * long message.
         */
        @JvmStatic
        public fun expressionTypeMismatch(expressionKey: String, rawExpression: String, value: Any?, cause: Throwable?): ParsingException {
            return ParsingException(
                ParsingExceptionReason.TYPE_MISMATCH,
                "Expression '$expressionKey': '$rawExpression' received value of wrong type: '$value'",
                cause,
            )
        }

        /** Cuts long values down to 100 characters for error messages. */
        @JvmStatic
        public fun abbreviateValue(value: Any?): String {
            // A null value becomes the text "null". Example: a 150-character string gives its
            // first 97 characters plus "...", which is exactly 100; a string of exactly 100
            // characters is returned unchanged.
            val text = value.toString()
            return if (text.length > 100) text.take(97) + "..." else text
        }

        @JvmStatic
        public fun logOmidError(message: String, e: JSONException) {
            // Logs at error level under a fixed tag, with the JSON exception attached.
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        public fun logDebug(tag: String, formatStr: String, arg: Any?) {
            // The tag is prefixed with "TRuntime.", and `String.format` runs only when debug
            // logging is enabled for that tag, so disabled logging skips the formatting work.
            if (Log.isLoggable("TRuntime.$tag", Log.DEBUG)) {
                Log.d("TRuntime.$tag", String.format(formatStr, arg))
            }
        }

        @JvmStatic
        public fun logError(tag: String, formatStr: String, e: Exception?) {
            if (Log.isLoggable("TRuntime.$tag", Log.ERROR)) {
                // `formatStr` is logged as is: no arguments are substituted into it.
                Log.e("TRuntime.$tag", formatStr, e)
            }
        }

        /**
         * A view that implements `ViewState` is its own state; any other view stores one lazily in
         * slot 0 of an array kept under the `div_view_state_tag` tag. Repeated calls on the same
         * view return the same instance. A tag holding some other type fails the `as?` cast and is
         * replaced with a new array.
         */
        @JvmStatic
        public fun getOrCreateViewState(view: View): ViewState {
            if (view is ViewState) return view
            val array = view.getTag(R.id.div_view_state_tag) as? ViewStateArray ?: ViewStateArray(0).also {
                view.setTag(R.id.div_view_state_tag, it)
            }
            return (array.get(0) as? ViewState ?: DefaultViewState().also {
                array.put(0, it)
            })
        }

        @JvmStatic
        public fun getJvmMethodSignature(
            classDescriptor: ClassDescriptor,
            jvmDescriptor: String
        ): String {
            // Kotlin built-in classes are first mapped to their Java counterparts, so their
            // internal name comes from the mapped class id; every other class gets its internal
            // name from `TypeMapping`.
            val fqNameUnsafe = DescriptorUtils.getFqNameSafe(classDescriptor).toUnsafe()
            val classId = KotlinToJavaClassMap.mapKotlinToJava(fqNameUnsafe)
            val internalName = if (classId != null) {
                JvmClassName.byClassId(classId).internalName
            } else {
                TypeMapping.computeInternalName(classDescriptor, SignatureBuildingComponents.typeMappingConfiguration)
            }
            // The result is the slash-separated internal class name, a dot, then the JVM method
            // descriptor.
            return "$internalName.$jvmDescriptor"
        }

        @JvmStatic
        public fun wrapValue(value: Any?): ValueWrapper {
            return ValueWrapper(3, value, null)
        }

        @JvmStatic
        public fun isMeasureSpecExact(constraint: Int): Boolean {
            // True only for EXACTLY mode; AT_MOST and UNSPECIFIED specs give false.
            return View.MeasureSpec.getMode(constraint) == View.MeasureSpec.EXACTLY
        }

        @JvmStatic
        public fun hashFloat(value: Float): Int {
            // Uses the raw IEEE bit pattern, so 0.0f and -0.0f hash differently, while
            // `floatToIntBits` folds every NaN into one value.
            return java.lang.Float.floatToIntBits(value)
        }

        @JvmStatic
        public fun overflowStrategy(
            uri: Uri,
            currentItem: Int,
            itemCount: Int,
            firstOffset: Int,
            lastOffset: Int,
            metrics: DisplayMetrics,
        ): OverflowItemStrategy {
            // Matching is case-sensitive: only the exact value "ring" wraps, so "Ring", an absent
            // parameter or any unknown value all clamp.
            val overflow = uri.getQueryParameter("overflow")
            // mode 0 clamps at the ends, mode 1 wraps around
            return if (overflow == null || overflow == "clamp") {
                ItemStrategy(currentItem, itemCount, firstOffset, lastOffset, metrics, 0)
            } else if (overflow == "ring") {
                ItemStrategy(currentItem, itemCount, firstOffset, lastOffset, metrics, 1)
            } else {
                ItemStrategy(currentItem, itemCount, firstOffset, lastOffset, metrics, 0)
            }
        }

        /**
         * Merges user data into a comma-separated history per key, then sends the whole store off
         * for background work. Example: with "a,b,c,d,e" stored under a key and a new value "f",
         * the key becomes "b,c,d,e,f"; with "a,b" stored it becomes "a,b,c" for a new "c"; a value
         * already present is skipped. Any throw is handed to `CrashGuard` for `s_2`.
         */
        @JvmStatic
        public fun recordPrivacyParams(ud: HashMap<String, String>) {
            if (CrashGuard.isCrashing(s_2::class.java)) return
            try {
                val provider = s_2.a
                // Calls `provider.b()` whenever the `s_2.c` flag is still false, before the shared
                // storage is read.
                if (!s_2.c.get()) {
                    provider.b()
                }
                val eventStorage = s_2.e
                for ((key, value) in ud) {
                    // Strips leading and trailing characters whose code is at most a space, as
                    // `String.trim` does, before the value is transformed by `provider.c` and
                    // `z_2.X0`.
                    val trimmed = value.trim { it <= ' ' }
                    val s1 = z_2.X0(provider.c(key, trimmed))
                    if (eventStorage.containsKey(key)) {
                        val previous = eventStorage[key] as String?
                        val previousValues = previous?.let { Regex(",").split(it).toTypedArray() } ?: arrayOf()
                        val list = mutableSetOf(*previousValues)
                        if (s1 in list) continue
                        val builder = StringBuilder()
                        if (previousValues.isEmpty()) {
                            builder.append(s1)
                        } else if (previousValues.size >= 5) {
                            // keeps the newest five values
                            for (i in 1 until 5) {
                                // Copies positions 1 to 4 and then appends the new value, so
                                // position 0 is dropped and the result holds five values.
                                builder.append(previousValues[i])
                                builder.append(",")
                            }
                            builder.append(s1)
                            list.remove(previousValues[0])
                        } else {
                            builder.append(previous)
                            builder.append(",")
                            builder.append(s1)
                        }
                        eventStorage[key] = builder.toString()
                    } else {
                        eventStorage[key] = s1
                    }
                }

                // The whole store is serialized after the loop, including keys this call did not
                // touch, and the posting below is separately guarded by `CrashGuard` for
                // `provider`.
                val data = z_2.E0(eventStorage)
                if (CrashGuard.isCrashing(provider)) return
                try {
                    k.c().execute(StringRunnable(data, 1))
                } catch (e: Throwable) {
                    CrashGuard.handle(provider, e)
                }
            } catch (e: Throwable) {
                CrashGuard.handle(s_2::class.java, e)
            }
        }

        @JvmStatic
        public fun eventParams(event: Event): Map<String, Any?> {
            // Maps each event to flat string keys. Booleans are sent as the strings "TRUE" and
            // "FALSE", and SDK initialization and app events have no parameters, so they yield an
            // empty map.
            val params: Map<String, Any?>? = when (event) {
                is PublicApiEvent -> when (event) {
                    PublicApiEvent.SdkApiInitialized -> null
                    is PublicApiEvent.SdkApiCache -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                    }
                    is PublicApiEvent.SdkApiCanShow -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("result", event.result.code)
                    }
                    is PublicApiEvent.SdkApiHide -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                    }
                    is PublicApiEvent.SdkApiShow -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("result", event.result.code)
                    }
                    is PublicApiEvent.SdkApiIsLoaded -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("result", if (event.isLoaded) "TRUE" else "FALSE")
                    }
                }
                is AppEvent -> null
                is MediationEvent -> when (event) {
                    is MediationEvent.WaterfallStart -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("impid", event.impressionId)
                        put("main_id", event.mainId)
                    }
                    is MediationEvent.WaterfallFinish -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("impid", event.impressionId)
                        put("main_id", event.mainId)
                        // Only Loaded and NoFill results add keys; any other result omits both
                        // "result" and "ecpm".
                        when (event.result) {
                            is WaterfallResult.Loaded -> {
                                put("result", "TRUE")
                                put("ecpm", (event.result as WaterfallResult.Loaded).ecpm)
                            }
                            WaterfallResult.NoFill -> put("result", "FALSE")
                            else -> Unit
                        }
                    }
                    is MediationEvent.WaterfallCancel -> buildMap<String, Any?> {
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("impid", event.impressionId)
                        put("main_id", event.mainId)
                        when (event.result) {
                            is WaterfallResult.Loaded -> {
                                put("result", "TRUE")
                                put("ecpm", (event.result as WaterfallResult.Loaded).ecpm)
                            }
                            WaterfallResult.NoFill -> put("result", "FALSE")
                            else -> Unit
                        }
                    }
                    is MediationEvent.WaterfallRoundStart -> buildMap<String, Any?> {
                        put("waterfall_type", event.waterfallType.code)
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("impid", event.impressionId)
                        put("main_id", event.mainId)
                    }
                    is MediationEvent.WaterfallRoundFinish -> buildMap<String, Any?> {
                        put("waterfall_type", event.waterfallType.code)
                        put("ad_type", androidx.appcompat.app.a_2.b(event.adType))
                        put("impid", event.impressionId)
                        put("main_id", event.mainId)
                        when (event.result) {
                            is WaterfallResult.Loaded -> {
                                put("result", "TRUE")
                                put("ecpm", (event.result as WaterfallResult.Loaded).ecpm)
                            }
                            WaterfallResult.NoFill -> put("result", "FALSE")
                            else -> Unit
                        }
                    }
                }
                is AdUnitsEvent -> {
                    val adUnitParams = event.adUnitParams
                    val common: Map<String, Any?> = mapOf(
                        "waterfall_type" to adUnitParams.waterfallType.code,
                        "ad_type" to androidx.appcompat.app.a_2.b(adUnitParams.adType),
                        "impid" to adUnitParams.impressionId,
                        "adunit_name" to adUnitParams.adUnitName,
                        "ecpm" to adUnitParams.ecpm,
                        "network" to adUnitParams.adNetwork,
                    )
                    // The event-specific keys are appended after the shared keys; with `+`, the
                    // right-hand map wins on a duplicate key. Null values such as a missing
                    // precision are kept as null entries rather than dropped.
                    val specific: Map<String, Any?> = when (event) {
                        is AdUnitsEvent.AdUnitStart, is AdUnitsEvent.AdUnitExpired -> emptyMap()
                        is AdUnitsEvent.AdUnitFinish -> mapOf("result" to event.result.code)
                        is AdUnitsEvent.AdUnitRevenue -> mapOf(
                            "revenue" to event.revenue,
                            "precision" to event.precision?.code,
                            "currency" to event.currency,
                            "demand_source" to event.demandSource,
                        )
                    }
                    common + specific
                }
                is AdImpressionEvent -> {
                    val adImpressionParams = event.adImpressionParams
                    val common: Map<String, Any?> = mapOf(
                        "ad_type" to androidx.appcompat.app.a_2.b(adImpressionParams.adType),
                        "impid" to adImpressionParams.impressionId,
                        "placement_id" to adImpressionParams.placementId,
                        "network" to adImpressionParams.adNetwork,
                        "adunit_name" to adImpressionParams.adUnitName,
                        "ecpm" to adImpressionParams.ecpm,
                    )
                    val specific: Map<String, Any?> = when (event) {
                        is AdImpressionEvent.AdClosed,
                        is AdImpressionEvent.AdRewarded,
                        is AdImpressionEvent.AdShown,
                        is AdImpressionEvent.AdViewRender,
                        is AdImpressionEvent.AdClicked -> emptyMap()
                        is AdImpressionEvent.AdShowFailed -> mapOf(
                            "network_error" to event.networkError,
                            "appodeal_sdk_error" to event.appodealSdkError,
                        )
                    }
                    common + specific
                }
                is SdkInternalEvent -> when (event) {
                    is SdkInternalEvent.SdkInternalCmp -> mapOf(
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                    )
                    is SdkInternalEvent.SdkInternalConfig -> mapOf(
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                        "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE",
                    )
                    is SdkInternalEvent.SdkInternalInit -> mapOf(
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                        "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE",
                    )
                    is SdkInternalEvent.SdkInternalGet -> mapOf(
                        "ad_type" to androidx.appcompat.app.a_2.b(event.adType),
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                        "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE",
                    )
                    is SdkInternalEvent.SdkInternalPostBid -> mapOf(
                        "ad_type" to androidx.appcompat.app.a_2.b(event.adType),
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                        "result" to if (event.isRequestSuccessful) "TRUE" else "FALSE",
                    )
                    is SdkInternalEvent.SdkRender -> mapOf(
                        "ad_type" to androidx.appcompat.app.a_2.b(event.adType),
                        "timestamp_start" to event.timestampStartMs,
                        "result" to event.result.code,
                    )
                    is SdkInternalEvent.SdkInitializationFinished -> mapOf(
                        "timestamp_start" to event.timestampStartMs,
                        "timestamp_finish" to event.timestampFinishMs,
                    )
                }
            }
            return params ?: emptyMap()
        }

        @JvmStatic
        public fun flattenToRows(x: Tensor) {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return
            try {
                // Tensors of rank 0 or 1 are left as they are. Example: shape [2, 3, 4] becomes
                // [2, 12], every axis after the batch axis multiplied together.
                if (x.shape.size <= 1) return

                var cols = 1
                for (i in 1 until x.shape.size) cols *= x.shape[i] // Flatten all but batch

                x.shape = intArrayOf(x.shape[0], cols)

                // A new buffer is sized from the new shape and at most `min(size, capacity)`
                // floats are copied over, so the tensor is changed in place.
                val arraySize = TensorUtils.capacity(x.shape)
                val newData = FloatArray(arraySize)

                System.arraycopy(x.data, 0, newData, 0, min(x.size, arraySize))

                x.data = newData
                x.size = arraySize
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
            }
        }

        @JvmStatic
        public fun concatenate(tensors: Array<Tensor>): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Joins the tensors along axis 1, taking the batch size from the first one.
                // Example: [2, 3] and [2, 1] give [2, 4], and each output row holds the first
                // tensor's 3 values and then the second tensor's 1. An empty array throws at index
                // 0, which the guard turns into null.
                val batch = tensors[0].shape[0]
                var cols = 0
                for (t in tensors) cols += t.shape[1]

                val result = Tensor(intArrayOf(batch, cols))
                val resultData = result.data

                for (b in 0 until batch) {
                    var offset = b * cols

                    for (t in tensors) {
                        val tSize = t.shape[1]

                        // Row b of tensor t starts at b times its own column count in its flat
                        // buffer.
                        System.arraycopy(t.data, b * tSize, resultData, offset, tSize)

                        offset += tSize
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun dense(x: Tensor, w: Tensor, b: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                val batch = x.shape[0]
                // Computes x·w plus a bias added to every row; the bias length `units` has to
                // match w's column count. A null from `matMul` fails the `!!` and ends in the
                // guarded null return.
                val units = b.shape[0]
                val result = matMul(x, w)!!
                val biasData = b.data
                val resData = result.data

                for (i in 0 until batch) {
                    for (u in 0 until units) {
                        resData[i * units + u] += biasData[u]
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun relu(x: Tensor) {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return
            try {
                val data = x.data

                for (i in data.indices) {
                    // Clamps negatives to zero in place; NaN entries fail the `< 0` test and are
                    // kept.
                    if (data[i] < 0) data[i] = 0.0f
                }
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
            }
        }

        @JvmStatic
        public fun softmax(x: Tensor) {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return
            try {
                // Applies softmax to each row in place. The row maximum is subtracted before `exp`
                // so large inputs cannot overflow. Example: row [1, 2, 3] gives exp values 0.135,
                // 0.368 and 1 with sum 1.503, normalizing to about 0.090, 0.245 and 0.665.
                val numSamples = x.shape[0]
                val numClasses = x.shape[1]
                val data = x.data

                for (i in 0 until numSamples) {
                    val startIdx = i * numClasses
                    val endIdx = startIdx + numClasses

                    var maxVal = Float.NEGATIVE_INFINITY
                    for (j in startIdx until endIdx) {
                        if (data[j] > maxVal) {
                            maxVal = data[j]
                        }
                    }

                    var sum = 0f
                    for (j in startIdx until endIdx) {
                        data[j] = exp((data[j] - maxVal).toDouble()).toFloat()
                        sum += data[j]
                    }

                    for (j in startIdx until endIdx) {
                        data[j] /= sum
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
            }
        }

        @JvmStatic
        public fun convolve(x: Tensor, w: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Valid 1-D convolution with stride 1, no padding and no kernel flip. x has layout
                // [batch, width, inChannels] and w has layout [kWidth, inChannels, outChannels].
                // Example: width 10 and kernel width 3 give 8 output positions.
                val batch = x.shape[0]
                val inWidth = x.shape[1]
                val inChannels = x.shape[2]

                val kWidth = w.shape[0]
                val outWidth = inWidth - kWidth + 1
                val outChannels = w.shape[2]

                val result = Tensor(intArrayOf(batch, outWidth, outChannels))
                val inputData = x.data
                val outputData = result.data
                val kernelData = w.data

                for (b in 0 until batch) {
                    for (out in 0 until outChannels) {
                        for (pos in 0 until outWidth) {
                            var sum = 0f
                            for (k in 0 until kWidth) {
                                for (inC in 0 until inChannels) {
                                    // The input offset slides with `pos` plus `k` along the width
                                    // axis; the kernel offset picks input channel `inC` and output
                                    // channel `out` at kernel tap `k`.
                                    val inIdx = b * inWidth * inChannels + (pos + k) * inChannels + inC
                                    val kIdx = k * inChannels * outChannels + inC * outChannels + out
                                    sum += inputData[inIdx] * kernelData[kIdx]
                                }
                            }
                            val outIdx = b * outWidth * outChannels + pos * outChannels + out
                            outputData[outIdx] = sum
                        }
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun maxPool(x: Tensor, poolSize: Int): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Max pooling with stride 1 over the width axis of a [batch, width, channels]
                // tensor. Example: width 5 with pool size 2 gives 4 outputs, each the maximum of
                // two neighbouring positions in the same channel.
                val batch = x.shape[0]
                val inWidth = x.shape[1]
                val channels = x.shape[2]

                val outWidth = inWidth - poolSize + 1
                val result = Tensor(intArrayOf(batch, outWidth, channels))

                val inputData = x.data
                val outputData = result.data

                for (b in 0 until batch) {
                    for (c in 0 until channels) {
                        for (w in 0 until outWidth) {
                            var maxVal = Float.NEGATIVE_INFINITY

                            for (k in 0 until poolSize) {
                                val inIdx = b * inWidth * channels + (w + k) * channels + c
                                maxVal = max(maxVal, inputData[inIdx])
                            }

                            val outIdx = b * outWidth * channels + w * channels + c
                            outputData[outIdx] = maxVal
                        }
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun embedTokens(texts: Array<String>, w: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // w is read as a table with one row of `embedDim` floats per token id. Each text's
                // first 128 ids each copy their row into the output, so the vectorizer has to
                // return at least 128 ids, and each id must be a valid row. Otherwise the copy
                // throws and the guard returns null.
                val batch = texts.size
                // every text is encoded as 128 token ids
                val seqLen = 128
                val embedDim = w.shape[1]

                val result = Tensor(intArrayOf(batch, seqLen, embedDim))
                val resultData = result.data
                val embData = w.data

                for (i in 0 until batch) {
                    val tokenIds = TensorUtils.vectorizer.vectorize(texts[i])
                    for (j in 0 until seqLen) {
                        System.arraycopy(embData, tokenIds[j] * embedDim, resultData, i * seqLen * embedDim + j * embedDim, embedDim)
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun matMul(x: Tensor, w: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Row-major product of x [m, k] and w [k, n]: k is taken from w, so x must have at
                // least k columns. Example: a [2, 3] times [3, 4] product gives [2, 4], with cell
                // (i, j) summing the 3 products of x's row i and w's column j.
                val m = x.shape[0]
                val k = w.shape[0]
                val n = w.shape[1]

                val c = Tensor(intArrayOf(m, n))

                val aData = x.data
                val bData = w.data
                val cData = c.data

                for (i in 0 until m) {
                    for (j in 0 until n) {
                        cData[i * n + j] = 0.0f
                        for (p in 0 until k) {
                            cData[i * n + j] += aData[i * k + p] * bData[p * n + j]
                        }
                    }
                }

                return c
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun permute3d(x: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Reverses all three axes: input [b, l, f] becomes output [f, l, b], and
                // out[k][j][i] = in[i][j][k]. In flat form the output offset is k·l·b + j·b + i
                // and the input offset is i·l·f + j·f + k.
                val b = x.shape[0]
                val l = x.shape[1]
                val f = x.shape[2]

                val result = Tensor(intArrayOf(f, l, b))

                val inputData = x.data
                val outputData = result.data

                for (i in 0 until b) {
                    for (j in 0 until l) {
                        for (k in 0 until f) {
                            outputData[j * b + k * b * l + i] = inputData[j * f + i * l * f + k]
                        }
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun transpose(x: Tensor): Tensor? {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return null
            try {
                // Row-major transpose. Example: for a [2, 3] input, element (0, 2) at flat index 2
                // moves to flat index 2·2 + 0 = 4 of the [3, 2] result.
                val rows = x.shape[0]
                val cols = x.shape[1]

                val result = Tensor(intArrayOf(cols, rows))

                val inputData = x.data
                val outputData = result.data

                for (i in 0 until rows) {
                    for (j in 0 until cols) {
                        outputData[j * rows + i] = inputData[i * cols + j]
                    }
                }

                return result
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
                return null
            }
        }

        @JvmStatic
        public fun addInPlace(x: Tensor, b: Tensor) {
            if (CrashGuard.isCrashing(BaseFunction::class.java)) return
            try {
                // Adds b[f] to every feature f of a [batch, length, features] tensor in place, so
                // b needs at least `features` entries.
                val batch = x.shape[0]
                val length = x.shape[1]
                val features = x.shape[2]
                val data = x.data
                val biasData = b.data

                for (n in 0 until batch) {
                    for (l in 0 until length) {
                        for (f in 0 until features) {
                            data[n * features * length + l * features + f] += biasData[f]
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.handle(BaseFunction::class.java, e)
            }
        }

        @JvmStatic
        public fun clearRange(arr: Array<Any?>, fromIndex: Int, toIndex: Int) {
            // Nulls the half-open range: `fromIndex` is cleared and `toIndex` is not.
            for (i in fromIndex until toIndex) arr[i] = null
        }

        @JvmStatic
        public fun arrayRangeEquals(arr: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
            // Lengths must match first; elements are then compared with `equals`, so equal but
            // distinct objects count as equal.
            if (length != list.size) return false
            for (i in 0 until length) {
                if (arr[offset + i] != list[i]) return false
            }
            return true
        }

        @JvmStatic
        public fun arrayRangeToString(arr: Array<Any?>, offset: Int, length: Int, thisCollection: kotlin.collections.l_2<*>?): String {
            // The capacity is only a size hint for the builder. An element that is the collection
            // itself is written as a marker, which keeps `toString` from recursing into itself.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = arr[offset + i]
                if (element === thisCollection) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        public fun findWavChunk(
            chunkId: Int,
            input: ExtractorInput,
            chunkHeaderBytes: ParsableByteArray
        ): ChunkHeader {
            // Walks chunk headers until one has the requested id, skipping each other chunk in
            // full. The skip is the chunk's size plus the 8-byte header, computed as a Long so
            // that a size near the Int limit is caught by the check rather than wrapping to a
            // negative skip.
            var header = ChunkHeader.peek(input, chunkHeaderBytes)
            while (header.id != chunkId) {
                LogHelper.logValue(header.id, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
                var bytesToSkip = header.size + 8L
                if (bytesToSkip > Int.MAX_VALUE) {
                    throw ParserException.unsupportedFeature("Chunk is too large (~2GB+) to skip; id: " + header.id)
                }
                input.skipFully(bytesToSkip.toInt())
                header = ChunkHeader.peek(input, chunkHeaderBytes)
            }
            return header
        }

        @JvmStatic
        @Throws(IOException::class)
        public fun isWavHeader(input: ExtractorInput): Boolean {
            // One 8-byte buffer serves both steps: the first chunk header, then the 4-byte form
            // type, which is peeked into the start of the same buffer and read from position 0.
            val chunkHeaderBytes = ParsableByteArray(8)
            val chunkId = ChunkHeader.peek(input, chunkHeaderBytes).id

            // "RIFF" or "RF64"
            if (chunkId != 1380533830 && chunkId != 1380333108) {
                return false
            }
            input.peekFully(chunkHeaderBytes.data, /* offset= */ 0, /* length= */ 4, false)
            chunkHeaderBytes.setPosition(0)
            val formType = chunkHeaderBytes.readInt()
            // "WAVE"
            if (formType != 1463899717) {
                MediaLog.error("WavHeaderReader", "Unsupported form type: " + formType)
                return false
            }
            return true
        }

        @JvmStatic
        public suspend fun awaitTask(task: Task<*>): Any? {
            // Fast path: an already finished task rethrows its exception, turns a cancellation
            // into a `CancellationException`, or returns its result, all without suspending.
            if (task.isComplete) {
                val e = task.exception
                return when {
                    e != null -> throw e
                    task.isCanceled -> throw CancellationException("Task $task was cancelled normally.")
                    else -> task.result
                }
            }
            // Otherwise the coroutine suspends, and the completion listener runs on a direct
            // executor to resume the continuation with the task's outcome.
            return suspendCancellableCoroutine { continuation ->
                task.addOnCompleteListener(
                    DirectExecutor.INSTANCE,
                    TaskCompletionListener(continuation)
                )
            }
        }

        @JvmStatic
        public fun createAnalyticsProvider(
            trackingId: String,
            listener: io.bidmachine.media3.extractor.d_2,
        ): Component<LibraryVersion> {
            // Declares a dependency on `Context`, so the container has to supply one before
            // `ComponentLambda` builds the instance from the tracking id and listener.
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.add(Dependency.of(Context::class.java))
            builder.factory = ComponentLambda(18, trackingId, listener)
            return builder.build()
        }

        @JvmStatic
        public fun createAnalyticsComponent(
            appId: String,
            trackingId: String
        ): Component<LibraryVersion> {
            // The instance is built at once from the two ids, and this component declares no
            // dependencies.
            val analyticsImpl = LibraryVersion(appId, trackingId)
            val builder = Component.builder(LibraryVersion::class.java)
            builder.type = 1
            builder.factory = InstanceFactory(analyticsImpl)
            return builder.build()
        }

        @JvmStatic
        public fun parseValueByType(
            type: StoredValueType,
            path: String,
            valueStr: String,
        ): StoredValue {
            // Every parse failure is wrapped in a `StoredValueParseException` with no message,
            // except for COLOR: anything `ColorParser` throws escapes unwrapped. INTEGER rejects
            // "1.0", while NUMBER accepts it.
            return when (type) {
                StoredValueType.STRING -> StringStoredValue(path, valueStr)
                StoredValueType.INTEGER -> {
                    val value = try {
                        valueStr.toLong()
                    } catch (e: NumberFormatException) {
                        throw StoredValueParseException(null, e)
                    }
                    IntegerStoredValue(path, value)
                }
                StoredValueType.BOOLEAN -> {
                    val value = try {
                        // Only the exact strings "true" and "false" parse directly; anything else
                        // must be an integer passed to `IntConversions.toBoolean`. Example: "1"
                        // goes through that conversion, while "yes" fails `toInt` and is wrapped
                        // at once. The outer catch wraps any `IllegalArgumentException` the
                        // conversion raises.
                        valueStr.toBooleanStrictOrNull() ?: IntConversions.toBoolean(
                            try {
                                valueStr.toInt()
                            } catch (e: NumberFormatException) {
                                throw StoredValueParseException(null, e)
                            }
                        )
                    } catch (e: IllegalArgumentException) {
                        throw StoredValueParseException(null, e)
                    }
                    BooleanStoredValue(path, value)
                }
                StoredValueType.NUMBER -> {
                    val value = try {
                        valueStr.toDouble()
                    } catch (e: NumberFormatException) {
                        throw StoredValueParseException(null, e)
                    }
                    DoubleStoredValue(path, value)
                }
                StoredValueType.COLOR -> ColorStoredValue(path, ColorParser.parse(valueStr))
                StoredValueType.URL -> {
                    try {
                        try {
                            // The URL object serves only to validate the string; the original
                            // string is what gets stored.
                            URL(valueStr)
                        } catch (e: MalformedURLException) {
                            throw IllegalArgumentException("Invalid url $valueStr")
                        }
                    } catch (e: IllegalArgumentException) {
                        throw StoredValueParseException(null, e)
                    }
                    UrlStoredValue(path, valueStr)
                }
            }
        }

        @JvmStatic
        public fun createType(
            classifier: KClass<*>,
            arguments: List<KTypeProjection>,
            nullable: Boolean,
            annotations: List<Annotation>,
        ): KTypeImpl {
            // Only classifiers backed by a descriptor are supported, and the argument count must
            // equal the number of declared type parameters. Example: List takes exactly one
            // projection.
            val descriptor = (classifier as? KClassifierImpl)?.descriptor
                ?: throw ReflectionInternalError(
                    "Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})"
                )
            val typeConstructor = descriptor.typeConstructor
            val parameters = typeConstructor.parameters
            if (parameters.size != arguments.size) {
                throw IllegalArgumentException(
                    "Class declares ${parameters.size} type parameters, but ${arguments.size} were provided."
                )
            }
            val attributes = if (annotations.isEmpty()) TypeAttributes.Empty else TypeAttributes.Empty
            val typeParameters = typeConstructor.parameters
            val typeArguments = arguments.mapIndexed { index, projection ->
                val type = (projection.type as KTypeImpl?)?.type
                // A projection with no variance is a star projection and is built from the type
                // parameter at the same index; projections with a variance must carry a type, or
                // `!!` throws.
                when (projection.variance) {
                    KVariance.INVARIANT -> TypeProjectionImpl(type!!, Variance.INVARIANT)
                    KVariance.IN -> TypeProjectionImpl(type!!, Variance.IN_VARIANCE)
                    KVariance.OUT -> TypeProjectionImpl(type!!, Variance.OUT_VARIANCE)
                    null -> TypeProjectionImpl(typeParameters[index])
                }
            }
            return KTypeImpl(KotlinTypeFactory.simpleType(typeArguments, attributes, typeConstructor, nullable), null)
        }

        @JvmStatic
        public fun parseFadeTransition(env: ParsingEnvironment, json: JSONObject): FadeTransition {
            val logger = env.logger
            // Each field is an optional expression checked by its validator, and falls back to its
            // default when absent.
            val alpha = JsonParser.readOptionalExpression(
                json, "alpha", ParsingConverters.NUMBER_TO_DOUBLE, FadeTransition.ALPHA_VALIDATOR, logger,
                FadeTransition.ALPHA_DEFAULT_VALUE, TypeHelpers.TYPE_HELPER_DOUBLE
            ) ?: FadeTransition.ALPHA_DEFAULT_VALUE
            val duration = JsonParser.readOptionalExpression(
                json, "duration", ParsingConverters.NUMBER_TO_INT, FadeTransition.DURATION_VALIDATOR, logger,
                FadeTransition.DURATION_DEFAULT_VALUE, TypeHelpers.TYPE_HELPER_INT
            ) ?: FadeTransition.DURATION_DEFAULT_VALUE
            val interpolator = JsonParser.readOptionalExpression(
                json, "interpolator", AnimationInterpolator.FROM_STRING, JsonParser.ALWAYS_VALID, logger,
                FadeTransition.INTERPOLATOR_DEFAULT_VALUE, FadeTransition.TYPE_HELPER_INTERPOLATOR
            ) ?: FadeTransition.INTERPOLATOR_DEFAULT_VALUE
            val startDelay = JsonParser.readOptionalExpression(
                json, "start_delay", ParsingConverters.NUMBER_TO_INT, FadeTransition.START_DELAY_VALIDATOR, logger,
                FadeTransition.START_DELAY_DEFAULT_VALUE, TypeHelpers.TYPE_HELPER_INT
            ) ?: FadeTransition.START_DELAY_DEFAULT_VALUE
            return FadeTransition(alpha, duration, interpolator, startDelay)
        }

        @JvmStatic
        public fun parseRoundedRectangleShape(env: ParsingEnvironment, json: JSONObject): RoundedRectangleShape {
            val logger = env.logger
            // The background color has no default and may stay null.
            val backgroundColor = JsonParser.readOptionalExpression(
                json, "background_color", ParsingConverters.STRING_TO_COLOR_INT, logger, TypeHelpers.TYPE_HELPER_COLOR
            )
            val cornerRadius = JsonParser.readOptional(json, "corner_radius", FixedSize.CREATOR, logger, env)
                ?: RoundedRectangleShape.CORNER_RADIUS_DEFAULT_VALUE
            val itemHeight = JsonParser.readOptional(json, "item_height", FixedSize.CREATOR, logger, env)
                ?: RoundedRectangleShape.ITEM_HEIGHT_DEFAULT_VALUE
            val itemWidth = JsonParser.readOptional(json, "item_width", FixedSize.CREATOR, logger, env)
                ?: RoundedRectangleShape.ITEM_WIDTH_DEFAULT_VALUE
            // An absent stroke stays null, while the three sizes fall back to their defaults.
            val stroke = JsonParser.readOptional(json, "stroke", Stroke.CREATOR, logger, env)
            return RoundedRectangleShape(backgroundColor, cornerRadius, itemHeight, itemWidth, stroke)
        }
    }
}
