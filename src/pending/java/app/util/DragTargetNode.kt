package app.util

import android.view.DragEvent
import draganddrop.ScrollNodeContext
import kotlin.jvm.internal.Ref
import modifier.Node
import node.DragAndDropNode
import node.NodeTraversal
import node.TraversableNode

/**
 * Node that takes part in drag and drop. It keeps a reference to the drag target found among
 * its ancestors under the current drag location and forwards drag events to it.
 */
class DragTargetNode : Node(), TraversableNode, DragAndDropNode {
    /**
     * Drag target that currently receives the forwarded events, if any.
     */
    var parent: DragTargetNode? = null

    /**
     * Key used to find other [DragTargetNode]s during traversal.
     */
    override val traverseKey = DragTargetTraverseKey

    /**
     * Clears the parent reference.
     */
    override fun onDetach() {
        // Dropping the reference stops a detached node from forwarding events to a stale target.
        parent = null
    }

    /**
     * Called when the drag and drop operation starts.
     *
     * @return true if the current target accepts the operation.
     */
    fun dragStarted(event: ScrollNodeContext) =
        parent?.dragStarted(event) ?: false

    /**
     * Called when the drag location enters the current target.
     */
    fun dragEntered(event: ScrollNodeContext) {
        parent?.dragEntered(event)
    }

    /**
     * Called when the drag location exits; forwards the event and drops the current target.
     */
    fun dragExited(event: ScrollNodeContext) {
        parent?.dragExited(event)
        // Clearing after forwarding makes the next match count as a fresh enter.
        parent = null
    }

    /**
     * Called when the drag location has changed. Finds the target under the new location
     * and handles the change as follows:
     * - Entered: the target has changed from none or another one to a new one.
     * - Changed: the location has moved inside the same target.
     * - Exited: the previous target is no longer under the location.
     */
    fun dragLocationChanged(event: ScrollNodeContext) {
        val incomingDropTarget = parent

        // Keep the current target while the location is still inside it, else search the ancestors.
        val currentDropTarget =
            incomingDropTarget?.let {
                val dragEvent = event.dragEvent as DragEvent
                if (com.facebook.appevents.g_2.f(it, io.sentry.config.a_2.e(dragEvent.x, dragEvent.y))) it else null
            } ?: run {
                val found: TraversableNode?
                if (!node.isAttached) {
                    found = null
                } else {
                    val ref = Ref.ObjectRef<Any?>()
                    // Case 0 of DispatchLambda stores the match in ref and stops the walk.
                    NodeTraversal.traverseAncestors(this, DispatchLambda(ref, this, event, 0))
                    found = ref.element as TraversableNode?
                }
                found as DragTargetNode?
            }

        // Entered
        if (currentDropTarget != null && incomingDropTarget == null) {
            currentDropTarget.dragEntered(event)
            // A new target gets enter, then location, so it also sees the position where it was
            // entered.
            currentDropTarget.dragLocationChanged(event)
        }
        // Exited
        else if (currentDropTarget == null && incomingDropTarget != null) {
            incomingDropTarget.dragExited(event)
        } else if (currentDropTarget != incomingDropTarget) {
            // When switching targets, the new one is entered before the old one exits.
            currentDropTarget?.let { it ->
                it.dragEntered(event)
                it.dragLocationChanged(event)
            }
            incomingDropTarget?.dragExited(event)
        }
        // Location
        else currentDropTarget?.dragLocationChanged(event)

        // Stored last so the next call compares against the target chosen here.
        parent = currentDropTarget
    }

    /**
     * Called when the drop gesture has been finalised.
     */
    fun dragDropped(event: ScrollNodeContext) {
        parent?.dragDropped(event)
    }
}
