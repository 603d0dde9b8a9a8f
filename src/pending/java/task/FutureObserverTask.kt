/*
 * Completes a continuation from an observed future. A cancelled future cancels the continuation, a
 * value resumes it with success, and an ExecutionException resumes it with a failure carrying the
 * exception's cause, so the continuation sees the original error. The kind value only selects
 * whether FutureResults or FutureValues reads the value.
 */
package task

import async.AsyncResult
import app.di.CompletableSink
import futures.FutureValues
import java.util.concurrent.ExecutionException

// Resumes the continuation with the outcome of the observed future; kind 0 reads the value
// through FutureResults, any other kind through FutureValues.
class FutureObserverTask(
    val future: AsyncResult<*>,
    val continuation: CompletableSink<Any>,
    val kind: Int
) : Runnable {


    override fun run() {
        val cont = continuation
        val future = future
        if (kind != 0) {
            // Cancellation is checked before awaiting, so it reaches the continuation as cancel
            // rather than as a failure.
            if (future.isCancelled) {
                cont.cancel(null)
                return
            }
            try {
                cont.resumeWith(Result.success(FutureValues.awaitResult(future)))
            } catch (e: ExecutionException) {
                cont.resumeWith(Result.failure(e.cause!!))
            }
        } else {
            if (future.isCancelled) {
                cont.cancel(null)
                return
            }
            try {
                cont.resumeWith(Result.success(FutureResults.awaitResult(future)))
            } catch (e: ExecutionException) {
                val cause = e.cause!!
                cont.resumeWith(Result.failure(cause))
            }
        }
    }
}
