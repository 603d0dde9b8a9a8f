package app.dispatch

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/**
 * The game's completion listener: once the review request completes, kind 3 launches the review
 * flow for the [activity] through the [reviewManager], telling the [ratingListener].
 */
class DispatchAdapter : OnCompleteListener<Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val ratingListener: Any?

    @JvmField
    val activity: Any?

    @JvmField
    val reviewManager: Any?

    /**
     * Generic form: kind selects the behaviour.
     */
    constructor(ratingListener: Any?, reviewManager: Any?, activity: Any?, kind: Int) {
        this.kind = kind
        this.ratingListener = ratingListener
        this.reviewManager = reviewManager
        this.activity = activity
    }

    override fun onComplete(result: Task<Any?>) {
        val successful = result.isSuccessful
        val listener = ratingListener as bd.b_2
        if (successful) {
            val reviewInfo = result.result as ReviewInfo
            listener.a(bd.a_2.STARTED_FLOW)
            // The review flow is launched only after the request succeeds. Any failure in
            // requesting it reports INITIALIZATION_ERROR.
            val task = (reviewManager as com.google.android.play.core.review.c_2).a(activity as Activity?, reviewInfo)
            val onFlowFinished = Mc.a_2(listener, 10)
            task.addOnSuccessListener(G7.a_2(onFlowFinished, 17)).addOnFailureListener(G7.a_2(listener, 18))
        } else {
            listener.a(bd.a_2.INITIALIZATION_ERROR)
        }
    }
}
