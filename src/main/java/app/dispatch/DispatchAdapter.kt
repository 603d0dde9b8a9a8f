package app.dispatch

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * The game's completion listener: once the review request completes, kind 3 launches the review
 * flow. [c] is the rating listener, [d] the review manager and [f] the activity.
 */
class DispatchAdapter : OnCompleteListener<Any?> {
    @JvmField
    val b: Int

    @JvmField
    val c: Any?

    @JvmField
    val f: Any?

    @JvmField
    val d: Any?

    /**
     * Generic form: first goes to c, second to d, third to f, and kind selects the behaviour.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        b = kind
        c = first
        d = second
        f = third
    }

    override fun onComplete(result: Task<Any?>) {
        val successful = result.isSuccessful
        val listener = c as bd.b_2
        if (successful) {
            val reviewInfo = result.result as ReviewInfo
            listener.a(bd.a_2.STARTED_FLOW)
            // The review flow is launched only after the request succeeds. Any failure in
            // requesting it reports INITIALIZATION_ERROR.
            val task = (d as com.google.android.play.core.review.c_2).a(f as Activity?, reviewInfo)
            val onFlowFinished = Mc.a_2(listener, 10)
            task.addOnSuccessListener(G7.a_2(onFlowFinished, 17)).addOnFailureListener(G7.a_2(listener, 18))
        } else {
            listener.a(bd.a_2.INITIALIZATION_ERROR)
        }
    }
}
