/*
 * Merges coroutine contexts when a scope is built and finds probe frames in a continuation's
 * caller chain. mergeContexts folds both contexts with DefinitionLambda steps. newScopeContext
 * adds a dispatcher on top of that result. findProbeFrame notifies the first ProbeFrame among the
 * callers.
 */
package app.di

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
fun mergeContexts(
    parent: CoroutineContext,
    child: CoroutineContext,
    strictParentMatching: Boolean,
): CoroutineContext {
    val parentRemoved = parent.fold(false, DefinitionLambda(0) as (Boolean, CoroutineContext.Element) -> Boolean)
    val childRemoved = child.fold(false, DefinitionLambda(0) as (Boolean, CoroutineContext.Element) -> Boolean)
    // Kind 0 returns the accumulator unchanged, so both folds yield their seed, false. The
    // contexts then join with plus, where child elements replace parent elements that have the
    // same key.
    if (!parentRemoved && !childRemoved) return parent + child
    var merged = child
    val empty: CoroutineContext = EmptyCoroutineContext
    var parent = parent.fold(empty, DefinitionLambda(1) as (CoroutineContext, CoroutineContext.Element) -> CoroutineContext)
    if (childRemoved) {
        merged = merged.fold(empty, DefinitionLambda(2) as (CoroutineContext, CoroutineContext.Element) -> CoroutineContext)
    }
    var result = parent + merged
    return result
}

fun newScopeContext(context: CoroutineScope, extra: CoroutineContext): CoroutineContext {
    val combined = mergeContexts(context.coroutineContext, extra, true)
    val default = AppDispatchers.default
    // Falls back to the default dispatcher when no interceptor is present.
    return if (combined === default || combined[ContinuationInterceptor] != null) combined
    else combined + default
}

fun findProbeFrame(
    actualCompletion: Continuation<*>,
    completion: CoroutineContext,
    actualResult: Any?,
): ProbeFrame? {
    // Returns null unless the completion exposes caller frames and its context holds a ProbeKey
    // element.
    if (actualCompletion !is CoroutineStackFrame) return null
    if (completion[ProbeKey] == null) return null
    // Walks up the caller frames until a dispatcher frame, stopping at the first probe frame.
    var caller: CoroutineStackFrame = actualCompletion
    while (caller !is DispatcherFrame) {
        // actualCompletion itself is never tested as a probe because the walk starts at its
        // caller. A missing caller ends the search with null.
        caller = caller.callerFrame ?: break
        if (caller is ProbeFrame) {
            caller.onProbe(completion, actualResult)
            return caller
        }
    }
    return null
}
