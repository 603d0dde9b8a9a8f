/*
 * Bundles many unrelated zero-argument computations into one function class. The constructor
 * stores a target object and a case number. Each invoke casts the target to the type that case
 * expects and runs that case's computation, so a target of the wrong type makes the cast fail.
 * Results are computed again on every call, with no caching. Several cases have side effects, such
 * as recording a file path, clearing a one-shot computation, or changing layout and focus state.
 */
package belvotix

import builtins.BuiltInsSettings
import builtins.JvmBuiltInsHolder
import checker.CapturedTypeConstructor
import checker.DefaultTypeRefiner
import collection.NodeVector
import datastore.FileStore
import elements.Element
import erasure.UpperBoundEraser
import errortypes.ErrorKind
import errortypes.ErrorTypes
import focus.FocusRequestCallback
import focus.FocusRequests
import focus.FocusTarget
import foundation.ClickableNode
import foundation.FocusRequestingNode
import graphics.LayerScope
import logs.CompositeLogId
import memberscopes.ClassMemberScope
import modifier.ModifierNode
import nodes.Coordinator
import nodes.DelegatableNodes
import nodes.DelegateHolderNode
import nodes.LayoutElement
import nodes.LayoutState
import nodes.MeasurePass
import recycler.RecyclerBinding
import recycler.RecyclerHost
import reflection.AnnotationUtil
import reflection.CallableImpl
import reflection.Property0Getter
import reflection.Property0Impl
import reflection.Property1Getter
import reflection.Property1Impl
import reflection.Property2Getter
import reflection.Property2Impl
import reflection.TypeImpl
import reflection.TypeParameterImpl
import reporting.ErrorReporter
import scopeholders.ScopesHolder
import slots.Slot
import suppliers.FileSupplier
import values.ValueOwner
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlin.jvm.internal.Lambda

/**
 * caseIndex picks the branch in invoke; any value outside 0 to 25, negative ones included, falls
 * to the final branch, which calls the scope factory with the default refiner. Arity 0 matches the
 * no-argument function type.
 */
class IndexedLambda(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (caseIndex) {
        // Produces an error type of kind CANNOT_COMPUTE_ERASED_BOUND whose text is the eraser's
        // toString.
        0 -> ErrorTypes.createErrorType(ErrorKind.CANNOT_COMPUTE_ERASED_BOUND, (target as UpperBoundEraser).toString())
        // Cases 1 to 3 only construct an object from the target; nothing else is done with it
        // here.
        1 -> org.bidon.applovin.impl.c_2(target as org.bidon.applovin.impl.e_2)
        2 -> org.bidon.applovin.impl.f_2(target as org.bidon.applovin.impl.h_2)
        3 -> org.bidon.applovin.impl.i_2(target as org.bidon.applovin.impl.k)
        // Case 4 yields null when no supertypes computation is set; otherwise the result must be a
        // List or the cast fails. Case 5 joins base, optional tag and suffix with '#': base a, tag
        // t, suffix s gives a#t#s, and an empty tag gives a#s.
        4 -> (target as CapturedTypeConstructor).supertypesComputation?.invoke() as List<*>?
        5 -> (target as CompositeLogId).let { "${it.base}${if (it.tag.isNotEmpty()) "#${it.tag}" else "" }#${it.suffix}" }
        // Produces the file, then records its absolute path in the shared active set while holding
        // the lock, so the check and the insert cannot interleave across threads. A second call
        // yielding the same path throws IllegalStateException through error and leaves the set
        // unchanged.
        6 -> (((target as FileStore).produceFile as () -> Any?).invoke() as File).apply {
            val lockedAbsolutePath = absolutePath
            synchronized(FileStore.activeFilesLock) {
                if (lockedAbsolutePath in FileStore.activeFiles) {
                    error(
                        "There are multiple DataStores active for the same file: $this. You should either " +
                                "maintain your DataStore as a singleton or confirm that there is no two " +
                                "DataStore's active on the same file (by confirming that the scope is cancelled)."
                    )
                }
                FileStore.activeFiles.add(lockedAbsolutePath)
            }
        }
        // One slot per element, all null until filled.
        7 -> arrayOfNulls<Slot>((target as Array<Element>).size)
        // Returns an MD5 digest. If the platform lacks the algorithm, the failure is reported and
        // null is returned instead of throwing.
        8 -> try {
            MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            ((target as com.facebook.internal.s_2).c as ErrorReporter).reportError(
                IllegalStateException(
                    "Storage cannot work with templates!",
                    e,
                )
            )
            null
        }
        // Cases 9 to 13 wrap reflection objects: computed annotations, getter objects built around
        // the given property, and one TypeImpl per upper bound in declaration order.
        9 -> AnnotationUtil.computeAnnotations((target as CallableImpl).getDescriptor())
        10 -> Property0Getter(target as Property0Impl)
        11 -> Property1Getter(target as Property1Impl)
        12 -> Property2Getter(target as Property2Impl)
        13 -> (target as TypeParameterImpl).descriptor.upperBounds.map { TypeImpl(it, null) }
        // Content-based hash of the map. Primitive and object arrays hash by their elements rather
        // than identity. Each entry contributes valueHash xor (keyHash * 127), because xor binds
        // looser than *, and summing makes the result independent of entry order. Example: key
        // hash 1 and value hash 2 give 2 xor 127 = 125; an empty map gives 0.
        14 -> (target as Map<String, Any>).run { entries.map {
            val key = it.key
            val value = it.value
            when (value) {
                is BooleanArray -> value.contentHashCode()
                is CharArray -> value.contentHashCode()
                is ByteArray -> value.contentHashCode()
                is ShortArray -> value.contentHashCode()
                is IntArray -> value.contentHashCode()
                is FloatArray -> value.contentHashCode()
                is LongArray -> value.contentHashCode()
                is DoubleArray -> value.contentHashCode()
                is Array<*> -> value.contentHashCode()
                else -> value.hashCode()
            } xor key.hashCode() * 127
        }.fold(0, Int::plus) }
        // Runs the click handler and always returns true.
        15 -> {
            (target as ClickableNode).onClick.invoke()
            true
        }
        16 -> {
            // 0x400 is the kind bit of focus-target nodes; the node itself and its delegates are
            // searched first, then its children, and the first focus target found handles the request.
            val node: ModifierNode = target as FocusRequestingNode
            // The search starts at the requesting node itself. pending holds delegates still to
            // examine when a node has more than one delegate carrying the focus bit.
            var current: ModifierNode? = node.node
            var pending: NodeVector<ModifierNode?>? = null
            var found = false
            while (true) {
                val enterCallback = FocusRequestCallback.INSTANCE
                // Reached once the node and its delegates are exhausted without a focus target;
                // the search then moves on to the children.
                if (current == null) {
                    val self = node.node
                    // Walking the children of a detached node is refused with
                    // IllegalStateException.
                    if (!self.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // Stack of branches to visit, starting with capacity 16. When the node chain
                    // has no child, addLayoutNodeChildren seeds it instead.
                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = self.child
                    if (firstChild == null) {
                        DelegatableNodes.addLayoutNodeChildren(branches, self)
                    } else {
                        branches.add(firstChild)
                    }
                    children@ while (branches.isNotEmpty()) {
                        // Taking from the end makes the walk depth-first, starting with the branch
                        // added last.
                        val removed = branches.removeAt(branches.size - 1) as ModifierNode
                        // A branch whose aggregate kinds lack the focus bit has no focus target in
                        // its chain, so the chain is skipped and only its layout children are
                        // queued.
                        if (removed.aggregateChildKindSet and 0x400 == 0) {
                            DelegatableNodes.addLayoutNodeChildren(branches, removed)
                            continue
                        }
                        var branch: ModifierNode? = removed
                        while (branch != null) {
                            // The first node in the chain that carries the bit is expanded through
                            // its delegates, and the break below then ends this chain whether or
                            // not a target was found.
                            if (branch.kindSet and 0x400 != 0) {
                                var delegates: NodeVector<ModifierNode?>? = null
                                var candidate: ModifierNode? = branch
                                while (candidate != null) {
                                    if (candidate is FocusTarget) {
                                        found = if (candidate.fetchFocusProperties().canFocus) {
                                            FocusRequests.requestFocus(candidate)
                                        } else {
                                            FocusRequests.findChildForEnter(candidate, 7, enterCallback)
                                        }
                                        // The labelled break ends the whole child search at the
                                        // first focus target, with found holding the result of the
                                        // request.
                                        break@children
                                    }
                                    // Exactly one matching delegate replaces the candidate, and
                                    // the loop continues. With two or more, the candidate and
                                    // every matching delegate are stacked; for example, delegates
                                    // A and B give candidate A, then A and B stacked and candidate
                                    // null.
                                    if (candidate.kindSet and 0x400 != 0 && candidate is DelegateHolderNode) {
                                        var delegate = candidate.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if (delegate.kindSet and 0x400 != 0) {
                                                count++
                                                if (count == 1) {
                                                    candidate = delegate
                                                } else {
                                                    if (delegates == null) {
                                                        delegates = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (candidate != null) {
                                                        delegates.add(candidate)
                                                        candidate = null
                                                    }
                                                    delegates.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    // Used when no delegate, or several delegates, matched: the
                                    // next stacked node becomes the candidate, and a null result
                                    // ends the walk of this branch.
                                    candidate = DelegatableNodes.pop(delegates)
                                }
                                break
                            }
                            branch = branch.child
                        }
                    }
                    // Leaves the outer loop after the child search; found stays false if no target
                    // turned up.
                    break
                }
                if (current !is FocusTarget) {
                    // Same delegate expansion as in the child search, applied to the requesting
                    // node before any child is examined.
                    if (current.kindSet and 0x400 != 0 && current is DelegateHolderNode) {
                        var delegate = current.delegate
                        var count = 0
                        while (delegate != null) {
                            if (delegate.kindSet and 0x400 != 0) {
                                count++
                                if (count == 1) {
                                    current = delegate
                                } else {
                                    if (pending == null) {
                                        pending = NodeVector(arrayOfNulls<ModifierNode>(16))
                                    }
                                    if (current != null) {
                                        pending.add(current)
                                        current = null
                                    }
                                    pending.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        if (count == 1) {
                            continue
                        }
                    }
                    // The node is not a focus target and has no single matching delegate, so the
                    // next pending node is tried; null sends the search to the children.
                    current = DelegatableNodes.pop(pending)
                    continue
                }
                // A target that can be focused takes focus itself; otherwise the request goes to
                // findChildForEnter with the shared callback.
                found = if (current.fetchFocusProperties().canFocus) {
                    FocusRequests.requestFocus(current)
                } else {
                    FocusRequests.findChildForEnter(current, 7, enterCallback)
                }
                break
            }
            // Result of the focus request, or false when no focus target was found.
            found
        }
        17 -> {
            // Flags parent data as dirty on the measure pass and, when present, on the lookahead
            // pass; nothing is recomputed here.
            val layoutState = (target as LayoutElement).layoutState
            layoutState.measurePass.parentDataDirty = true
            layoutState.lookaheadPass?.parentDataDirty = true
            Unit
        }
        18 -> {
            // Runs child placement in three steps: per-child placement state is reset,
            // placeChildren runs, and then children whose order changed trigger z-sort and layer
            // invalidation.
            val measurePass = target as MeasurePass
            val state = measurePass.layoutState
            state.coordinatesAccessCount = 0
            val placed = state.layoutNode.children()
            for (index in 0 until placed.size) {
                val child = (placed.content[index] as LayoutElement).layoutState.measurePass
                // The old order is saved before placeOrder is set to Int.MAX_VALUE, which marks
                // the child as not placed in this pass until placement assigns an order.
                child.previousPlaceOrder = child.placeOrder
                child.placeOrder = Int.MAX_VALUE
                child.isPlaced = false
                if (child.usageByParent == 2) {
                    child.usageByParent = 3
                }
            }
            val owner = measurePass.layoutState
            val aligned = owner.layoutNode.children()
            for (index in 0 until aligned.size) {
                // Cleared before placement, so only usage recorded in this pass is kept.
                (aligned.content[index] as LayoutElement).layoutState.measurePass.alignmentLines.usedDuringParentLayout = false
            }
            // Placement runs only after every child has been reset, so the comparison below sees
            // orders from this pass only.
            measurePass.innerCoordinator().measureResult().placeChildren()
            val layoutNode = owner.layoutNode
            val reordered = layoutNode.children()
            for (index in 0 until reordered.size) {
                val child = reordered.content[index] as LayoutElement
                // Example: a child with order 3 last pass that is not placed now reports
                // Int.MAX_VALUE, so the parent invalidates z-sort and layer and the child's
                // subtree is marked not placed.
                if (child.layoutState.measurePass.previousPlaceOrder != child.placeOrder()) {
                    layoutNode.invalidateZSort()
                    layoutNode.invalidateLayer()
                    if (child.placeOrder() == Int.MAX_VALUE) {
                        child.layoutState.measurePass.markSubtreeNotPlaced()
                    }
                }
            }
            val settled = layoutNode.children()
            for (index in 0 until settled.size) {
                val alignmentLines = (settled.content[index] as LayoutElement).layoutState.measurePass.alignmentLines
                // Kept once the parent layout has finished, to compare with the next pass.
                alignmentLines.previousUsedDuringParentLayout = alignmentLines.usedDuringParentLayout
            }
            Unit
        }
        19 -> {
            val state = target as LayoutState
            // Measures the outer coordinator with the constraints already stored on the state.
            state.outerCoordinator().measure(state.measureConstraints)
            Unit
        }
        // Only the wrapping coordinator's layer is invalidated; when there is none, nothing
        // happens.
        20 -> {
            (target as Coordinator).wrappedBy?.invalidateLayer()
            Unit
        }
        21 -> {
            val newProps = Coordinator.graphicsScope
            (target as (LayerScope) -> Unit).invoke(newProps)
            // The outline is built after the block has filled the scope, so it reflects the shape,
            // size, layout direction and density the block set.
            newProps.outline = newProps.shape.createOutline(newProps.size, newProps.layoutDirection, newProps.density)
            Unit
        }
        // Supplies the file and rejects any extension other than preferences_pb with
        // IllegalStateException from check.
        22 -> ((target as FileSupplier).invoke() as File).also {
            val fileExtension = it.extension
            check(fileExtension == "preferences_pb") { "File extension for file: $it does not match required extension for Preferences file: preferences_pb" }
        }
        23 -> (target as ValueOwner).value
        // Null when the host has no recyclerView; otherwise a binding of that view to the host.
        24 -> (target as RecyclerHost).run { recyclerView?.let { RecyclerBinding(it, this) } }
        // One-shot: the computation is cleared after its first use, so a second call on the same
        // holder throws AssertionError. Clearing happens after invoke, so a computation that
        // throws stays set.
        25 -> (target as JvmBuiltInsHolder).let { holder ->
            val computation = holder.settingsComputation
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val settings = computation.invoke() as BuiltInsSettings
            holder.settingsComputation = null
            settings
        }
        else -> ((target as ScopesHolder).scopeFactory as (Any?) -> Any?).invoke(DefaultTypeRefiner.INSTANCE) as ClassMemberScope
    }
}
