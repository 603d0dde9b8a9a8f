/*
 * Acts as a transition listener with one of two roles, fixed by which constructor built it; the
 * fields are typed Any and are cast back according to mode. In mode 0, start puts the original
 * view into the container's overlay if it has no parent; otherwise it cancels the running
 * animators and tells the transition's listeners it resumed. End removes the view from the
 * overlay, and cancel also clears the ghost view's transform tag and unregisters. In mode 1, only
 * cancel acts, by unregistering from the transition group.
 */
package app.transition

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

import divdata.DivData
import divview.DivView
import observers.TransitionObserver

class OverlayTransitionListener : TransitionListener {
    // 0: keeps a view in the container's overlay, 1: detaches a div transition observer
    @JvmField
    val mode: Int
    @JvmField
    val view: View
    @JvmField
    val transition: Any
    @JvmField
    val target: Any
    @JvmField
    val container: Any

    /**
     * In mode 0, target holds the original view and view holds the ghost view; the casts in each
     * callback rely on this mapping.
     */
    constructor(overlayTransition: OverlayTransition, container: ViewGroup, originalView: View, ghostView: View) : super() {
        this.mode = 0
        this.transition = overlayTransition
        this.container = container
        this.target = originalView
        this.view = ghostView
    }

    /**
     * Mode 1 uses the slots differently: container holds the group, view holds the DivView, and
     * the transition field holds the DivData.
     */
    constructor(transitionGroup: TransitionGroup, observer: TransitionObserver, divView: DivView, data: DivData) : super() {
        this.mode = 1
        this.container = transitionGroup
        this.target = observer
        this.view = divView
        this.transition = data
    }

    override fun onTransitionCancel(transition: Transition) {
        when (this.mode) {
            0 -> {
                // Inside the callbacks, the transition parameter hides the field, so
                // removeListener here acts on the transition that fired the event.
                view.setTag(R.id.transition_transform, null)
                (container as ViewGroup).overlay.remove(target as View)
                transition.removeListener(this)
                return
            }
            else -> {
                // only the types of the observer, the view and the data are checked here
                target as TransitionObserver
                view as DivView
                // These casts only check types; the values are not used, and this.transition means
                // the stored DivData, not the parameter.
                this.transition as DivData
                (container as TransitionGroup).removeListener(this)
                return
            }
        }
    }

    override fun onTransitionEnd(transition: Transition) {
        when (this.mode) {
            0 -> {
                (container as ViewGroup).overlay.remove(target as View)
                return
            }
            else -> return
        }
    }

    override fun onTransitionStart(transition: Transition) {
        when (this.mode) {
            0 -> {
                val originalView = target as View
                // An original view with no parent is only added to the overlay; cancelling
                // animators and the resume callbacks are skipped.
                if (originalView.parent == null) {
                    (container as ViewGroup).overlay.add(originalView)
                    return
                }
                val overlayTransition: Transition = this.transition as OverlayTransition
                // Iterating from the last index down keeps the lower indices valid if cancelling
                // an animator removes it from the list.
                for (i in overlayTransition.runningAnimators.size - 1 downTo 0) {
                    (overlayTransition.runningAnimators.get(i) as Animator).cancel()
                }
                val listeners = overlayTransition.listeners
                if (listeners == null || listeners.size <= 0) {
                    return
                }
                // Iterating over a copy keeps the loop stable if a listener adds or removes
                // listeners during onTransitionResumed.
                val copy = ArrayList(overlayTransition.listeners)
                val size = copy.size
                for (i in 0 until size) {
                    (copy.get(i) as TransitionCallback).onTransitionResumed(overlayTransition)
                }
                return
            }
            else -> return
        }
    }
}
