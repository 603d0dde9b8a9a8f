/*
 * Returns a suspend lambda that starts an animation on a TargetAnimator. It sets the snapshot
 * velocity from the initial value through the converter and publishes the target value and the
 * running flag. It then runs animateState on a new end state, with a FrameUpdate as the per-frame
 * callback. Afterwards it clears velocity and frame time and marks the animator stopped. The same
 * reset runs before a CancellationException is rethrown, so a cancelled run also leaves running
 * false.
 */
package ui.callbacks

import frames.FrameUpdate
import outcomes.AnimationOutcome
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Builds the body that runs [animation] on [animator] from [initialVelocity], starting at [startTime].
 * The animator's running state is reset when the animation ends or is cancelled.
 */
internal fun runAnimationBody(
    animator: TargetAnimator,
    initialVelocity: Any?,
    animation: AnimationPlan,
    startTime: Long,
    block: ((Any?) -> Unit)?,
): suspend () -> AnimationOutcome = {
    try {
        @Suppress("UNCHECKED_CAST")
        animator.snapshot.velocity =
            (animator.converter.toVector as Function1<Any?, Any?>).invoke(initialVelocity) as MotionVector
        animator.target.value = animation.targetValue
        animator.running.value = true
        val current = animator.snapshot
        val endState = AnimationSnapshot(
            current.typeConverter,
            current.valueState.value,
            copyVector(current.velocity),
            current.frameTime,
            Long.MIN_VALUE,
            current.running,
        )
        val clampingNeeded = Ref.BooleanRef()
        animateState(endState, animation, startTime, FrameUpdate(animator, endState, block, clampingNeeded, 3))
        // The end reason is 1 when the frame callback set clampingNeeded during animateState, and
        // 2 otherwise.
        val endReason = if (!clampingNeeded.element) 2 else 1
        val state = animator.snapshot
        state.velocity.reset()
        // Resets frame time to Long.MIN_VALUE, the same value endState was created with.
        state.frameTime = Long.MIN_VALUE
        animator.running.value = false
        AnimationOutcome(endState, endReason, 11)
    } catch (e: CancellationException) {
        val state = animator.snapshot
        state.velocity.reset()
        state.frameTime = Long.MIN_VALUE
        animator.running.value = false
        throw e
    }
}
