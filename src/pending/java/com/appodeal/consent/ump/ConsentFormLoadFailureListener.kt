/*
 * Turns a UMP form load failure into an exception that resumes the waiting load coroutine, after
 * logging it.
 */
package com.appodeal.consent.ump

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CancellableContinuation
import logging.ConsentLogger

internal class ConsentFormLoadFailureListener(
    private val continuation: CancellableContinuation<Result<UmpConsentForm>>,
) : UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(umpError: FormError) {
        ConsentLogger.log("[UMP] UmpConsentForm - OnConsentFormLoadFailureListener: $umpError", null)
        // This is the outer Result, so the awaiting load() throws rather than returning a failed
        // inner Result.
        val failure: Result<Result<UmpConsentForm>> = Result.failure(toConsentException(umpError))
        continuation.resumeWith(failure)
    }
}
