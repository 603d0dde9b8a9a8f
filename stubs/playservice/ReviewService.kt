// Stand-in for Play Core's connection to the Play Store review service (not served): requests run
// on the main looper as if the service were bound, and the review request is answered with a
// ReviewInfo.
package playservice

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.e_2

/** The connection to the review service; its handler runs the requests. */
class ServiceConnector {
    private val handler = Handler(Looper.getMainLooper())

    fun handler(): Handler = handler
}

/** Asks the review service for a review flow and completes the task with its ReviewInfo. */
class ReviewRequest(
    client: e_2,
    private val source: TaskCompletionSource<Any?>,
    failure: TaskCompletionSource<Any?>,
) : Runnable {
    override fun run() {
        // Always succeeds; the failure source is never completed.
        source.trySetResult(ReviewInfo())
    }
}

/** Runs the request once the connector is bound to the service. */
class ConnectedRequest(
    connector: ServiceConnector,
    source: TaskCompletionSource<Any?>,
    failure: TaskCompletionSource<Any?>,
    private val request: Runnable,
) : Runnable {
    override fun run() = request.run()
}
