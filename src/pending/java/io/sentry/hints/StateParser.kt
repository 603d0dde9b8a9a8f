/*
 * Bundles unrelated helpers around an integer type code chosen by the constructors. parseState
 * turns a JSON object into StateData: log_id and states go through non-optional readers, timers,
 * variable triggers and variables through optional ones, and a null transition selector falls back
 * to a default. Whatever the collecting environment gathered is attached last.
 * deleteSurroundingText deletes text around a collapsed caret only when a SymbolSpan overlaps the
 * range, widening it to whole spans, with findOutCodePoints stepping by code point. get returns an
 * executor for type 6 and a per-priority scheduler config otherwise.
 */
package io.sentry.hints

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Editable
import android.text.Selection

import androidx.compose.ui.platform.AndroidComposeView

import auth.AuthCompleteListener
import app.callbacks.CallbackDispatcher
import com.facebook.internal.TemplateContainer
import div.storage.InitReporter
import environment.CollectingEnvironment
import executors.SequentialExecutor
import expressions.Expression
import factories.LazyFactory
import input.BatchEditConnection
import json.JsonParser
import parsing.InternalLogger
import parsing.ParsingEnvironment
import providers.Provider
import scheduling.ConfigValue
import scheduling.Flag
import scheduling.SchedulerConfig
import sources.Source
import spans.SymbolSpan
import suppliers.Supplier
import transport.Priority

import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min

import org.json.JSONObject

import ui.model.StateData
import ui.model.StateEntry
import ui.model.Timer
import ui.model.TransitionSelector
import ui.model.Variable
import ui.model.VariableTrigger

class StateParser(@JvmField val type: Int) : Tagged, Source, Provider, Supplier {

    /**
     * Type code 3; neither argument is kept.
     */
    constructor(
        templateContainer: TemplateContainer,
        internalLogger: InternalLogger
    ) : this(3)

    /**
     * Type code 7; the reporter is registered with LazyFactory during construction.
     */
    constructor(initReporter: InitReporter) : this(7) {
        LazyFactory.register(initReporter)
    }

    /**
     * Type code 1; the view is not kept.
     */
    constructor(
        view: AndroidComposeView?,
    ) : this(1)

    companion object {
        @JvmStatic
        fun parseState(
            env: ParsingEnvironment,
            json: JSONObject
        ): StateData {
            // Readers below receive this wrapper, and its collected items are copied only after
            // the last read, so that copy has to stay after every field is parsed.
            val environment = CollectingEnvironment(env)
            val shared: Any = StateData.SHARED
            val logId = JsonParser.read(json, "log_id", JsonParser.STRING_VALIDATOR)
            // The cast throws if the reader yields null or a non-String.
            val logIdString = logId as String
            val stateValidator = StateEntry.CREATOR
            val statesValidator = StateData.STATES_VALIDATOR
            val rootListener: AuthCompleteListener = JsonParser.ALWAYS_VALID
            val callbacks: CallbackDispatcher = environment.logger
            val states = JsonParser.readList(json, "states", stateValidator, statesValidator, callbacks, environment)
            val timers = JsonParser.readOptionalList(json, "timers", Timer.CREATOR, callbacks, environment)
            val transitionValidator = TransitionSelector.FROM_STRING
            val defaultSelector: Expression = StateData.TRANSITION_SELECTOR_DEFAULT
            val parsedSelector: Expression? = JsonParser.readOptionalExpression(json, "transition_animation_selector", transitionValidator, rootListener, callbacks, defaultSelector, StateData.TRANSITION_SELECTOR_HELPER)
            // A null result falls back to the default, so StateData never receives a null
            // selector.
            val transitionSelector: Expression = parsedSelector ?: defaultSelector
            val variableTriggers = JsonParser.readOptionalList(json, "variable_triggers", VariableTrigger.CREATOR, callbacks, environment)
            val variables = JsonParser.readOptionalList(json, "variables", Variable.CREATOR, callbacks, environment)
            val collected = environment.collected.toList()
            return StateData(
                logIdString,
                states,
                timers,
                transitionSelector,
                variableTriggers,
                variables,
                collected
            )
        }

        // Returns false without touching the text when editable is null, a length is negative,
        // there is no caret or the selection is not collapsed, code-point stepping fails, or no
        // SymbolSpan overlaps the range. Otherwise it deletes the range, widened to whole spans,
        // inside one batch edit and returns true.
        @JvmStatic
        fun deleteSurroundingText(connection: BatchEditConnection?, editable: Editable?, beforeLength: Int, afterLength: Int, inCodePoints: Boolean): Boolean {
            if (editable == null || beforeLength < 0 || afterLength < 0) return false

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)

            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) return false

            var start: Int
            var end: Int

            if (inCodePoints) {
                start = findOutCodePoints(editable, selectionStart, beforeLength, false)
                end = findOutCodePoints(editable, selectionEnd, afterLength, true)
                if (start == -1 || end == -1) return false
            } else {
                // Char mode clamps to the text bounds: with the caret at 3 on length 5, before 5
                // gives start max(-2, 0) = 0 and after 4 gives end min(7, 5) = 5.
                start = max(selectionStart - beforeLength, 0)
                end = min(selectionEnd + afterLength, editable.length)
            }

            val spans = editable.getSpans(start, end, SymbolSpan::class.java)

            // Text with no SymbolSpan in the range is left untouched.
            if (spans == null || spans.size <= 0) return false

            // Grows the range so each overlapping span is removed entirely: range 4..6 with a span
            // at 2..8 becomes 2..8.
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                start = min(spanStart, start)
                end = max(spanEnd, end)
            }

            // Clamps the widened range back inside the text before deleting.
            val finalStart = max(start, 0)
            val finalEnd = min(end, editable.length)

            // The deletion is bracketed by begin and end batch edit calls; a null connection
            // throws here, only after every check has passed.
            connection!!.beginBatchEdit()
            editable.delete(finalStart, finalEnd)

            connection.endBatchEdit()

            return true
        }

        // Moves count code points away from index; -1 when the index is invalid or a surrogate pair is broken.
        private fun findOutCodePoints(editable: Editable, index: Int, count: Int, forward: Boolean): Int {
            // A negative count is treated as 0, which returns index unchanged once it is in range.
            var remaining = max(count, 0)
            val length = editable.length
            var position = index
            if (position < 0 || length < position || remaining < 0) return -1
            var waitingForPair = false
            if (!forward) {
                // Walking backward, a low surrogate must be preceded by a high one to make one
                // code point. For "a" plus one surrogate pair (length 3), index 3 with count 1
                // waits at 2, completes at 1 and returns 1.
                while (true) {
                    if (remaining == 0) return position
                    position--
                    if (position < 0) return if (waitingForPair) -1 else 0
                    val c = editable[position]
                    if (waitingForPair) {
                        if (!Character.isHighSurrogate(c)) return -1
                        remaining--
                        waitingForPair = false
                    } else if (!Character.isSurrogate(c)) {
                        remaining--
                    } else if (Character.isHighSurrogate(c)) {
                        return -1
                    } else {
                        waitingForPair = true
                    }
                }
            } else {
                // Forward, a high surrogate must be followed by a low one. For the same text,
                // index 1 with count 1 steps over both halves and returns 3; hitting the end
                // mid-pair returns -1.
                while (true) {
                    if (remaining == 0) return position
                    if (position >= length) return if (waitingForPair) -1 else length
                    val c = editable[position]
                    if (waitingForPair) {
                        if (!Character.isLowSurrogate(c)) return -1
                        remaining--
                        position++
                        waitingForPair = false
                    } else if (!Character.isSurrogate(c)) {
                        remaining--
                        position++
                    } else if (Character.isLowSurrogate(c)) {
                        return -1
                    } else {
                        position++
                        waitingForPair = true
                    }
                }
            }
        }

    }

    /**
     * Throws NameNotFoundException when the package manager has no package named s.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, s: String): Array<Signature>? {
        return manager.getPackageInfo(s, 64).signatures
    }

    override fun get(): Any {
        // Type 6 gives a fresh single-thread SequentialExecutor on each call; every other type
        // builds a new scheduler config with its own clock.
        when (type) {
            6 -> return SequentialExecutor(Executors.newSingleThreadExecutor(), 1)
            else -> {
                // Scheduling delays per priority; VERY_LOW also waits for an idle device.
                val clock = Clock()
                val map = HashMap<Priority, ConfigValue>()
                val defaultPriority = Priority.DEFAULT
                val defaultFlags: Set<Flag>? = Collections.emptySet()
                if (defaultFlags == null) {
                    throw NullPointerException("Null flags")
                }
                map[defaultPriority] = ConfigValue(30000L, 86400000L, defaultFlags)
                val highestPriority = Priority.HIGHEST
                val highestFlags: Set<Flag>? = Collections.emptySet()
                if (highestFlags == null) {
                    throw NullPointerException("Null flags")
                }
                map[highestPriority] = ConfigValue(1000L, 86400000L, highestFlags)
                val veryLowPriority = Priority.VERY_LOW
                if ((Collections.emptySet<Flag>() as Set<Flag>?) == null) {
                    throw NullPointerException("Null flags")
                }
                val flags = arrayOf(Flag.DEVICE_IDLE)
                // The DEVICE_IDLE set is copied into a HashSet and wrapped unmodifiable before
                // use.
                val idleFlags: Set<Flag>? = Collections.unmodifiableSet(HashSet(Arrays.asList(*flags)))
                if (idleFlags == null) {
                    throw NullPointerException("Null flags")
                }
                map[veryLowPriority] = ConfigValue(86400000L, 86400000L, idleFlags)
                // Configured keys are counted against every Priority constant, so a Priority value
                // without a map entry makes each call throw IllegalStateException.
                if (map.keys.size < Priority.values().size) {
                    throw IllegalStateException("Not all priorities have been configured")
                }
                HashMap<Any, Any>()
                return SchedulerConfig(clock, map)
            }
        }
    }

}
