/*
 * A node traversal callback whose constructor picks its mode, writing into a BooleanRef the caller
 * also holds.
 */
package app.util

import gestures.ScrollableContainerNode
import kotlin.jvm.internal.Ref
import node.TraversableNode
import node.TraversalResult
import scroll.ScrollNodeContext

// Variant 0 skips detached subtrees; variant 1 records whether an enabled scrollable container was met.
internal class ScrollableNodeVisitor private constructor(
    private val variant: Int,
    private val found: Ref.BooleanRef
) : (Any?) -> Any? {

    constructor(context: ScrollNodeContext, node: TraversalNode, found: Ref.BooleanRef) : this(0, found)

    constructor(found: Ref.BooleanRef) : this(1, found)

    override fun invoke(next: Any?): Any? {
        return when (variant) {
            0 -> {
                if (!(next as TraversalNode).isAttached) {
                    TraversalResult.SkipSubtreeAndContinueTraversal
                } else {
                    found.element = found.element
                    TraversalResult.ContinueTraversal
                }
            }
            else -> {
                val container = next as TraversableNode
                // Once found is true, the cast is skipped by short-circuit; otherwise a node that
                // is not a ScrollableContainerNode throws ClassCastException.
                val canScroll = found.element || (container as ScrollableContainerNode).enabled
                found.element = canScroll
                // Returns the negation: true while no enabled container has been seen, false from
                // the first one on.
                !canScroll
            }
        }
    }
}
