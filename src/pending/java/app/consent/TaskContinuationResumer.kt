/*
 * Forwards asynchronous results into a BridgeChannel. On task completion an exception resumes it
 * with a failure, a cancelled task emits null, and otherwise the task result resumes it with
 * success. A consent-form load failure resumes it with the failure made from the error.
 */
package app.consent

import app.coroutines.BridgeChannel
import com.appodeal.ads.ext.asFailure
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.OnConsentFormLoadFailureListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskContinuationResumer(val continuation: BridgeChannel<Throwable?, Any?>) :
    OnCompleteListener<Any?>, OnConsentFormLoadFailureListener {
    override fun onComplete(task: Task<Any?>) {
        // The exception is checked before isCanceled, so a task that holds an exception always
        // resumes with a failure.
        task.exception?.let { continuation.resumeWith(Result.failure(it)) } ?: if (task.isCanceled) {
            continuation.emit(null)
        } else {
            continuation.resumeWith(Result.success(task.result))
        }
    }

    override fun onConsentFormLoadFailure(error: ConsentManagerError) {
        continuation.resumeWith(
            error.asFailure()
        )
    }
}
