/*
 * Cleans up on cancel, in one of two ways picked by the constructor. In mode 0, the cancelled
 * transition is removed from the scene root's list of running transitions in the map, and the
 * listener unregisters itself. In mode 1, the animate operation's targets are cleared and the
 * listener unregisters from the transition group.
 */
package app.transition

import android.view.ViewGroup

import animation.AnimateOperation
import collection.IndexedMap

class SceneTransitionCleanupListener : TransitionListener {
    // 0: drops the transition from the scene root's running list, 1: clears an animate operation
    @JvmField
    val mode: Int
    @JvmField
    val source: Any
    @JvmField
    val transitions: Any

    constructor(sceneData: SceneRootListener, childTransitions: IndexedMap<*, *>) : super() {
        this.mode = 0
        this.source = sceneData
        this.transitions = childTransitions
    }

    /**
     * The slots are swapped compared with mode 0: transitions holds the group and source holds the
     * operation.
     */
    constructor(animationRef: TransitionGroup, animateOperation: AnimateOperation) : super() {
        this.mode = 1
        this.transitions = animationRef
        this.source = animateOperation
    }

    override fun onTransitionCancel(transition: Transition) {
        when (this.mode) {
            0 -> {
                // The map must already hold a list for this scene root; a missing entry fails the
                // cast to a non-null ArrayList.
                val viewGroup: ViewGroup = (this.source as SceneRootListener).sceneRoot
                @Suppress("UNCHECKED_CAST")
                val running = (this.transitions as IndexedMap<Any?, Any?>).get(viewGroup) as ArrayList<Any?>
                running.remove(transition)
                transition.removeListener(this)
                return
            }
            else -> {
                (this.source as AnimateOperation).targets.clear()
                (this.transitions as TransitionGroup).removeListener(this)
                return
            }
        }
    }
}
