/*
 * Resumes a suspended consent info request with an exception when the UMP update fails, after
 * logging the error.
 */
package com.appodeal.consent.ump

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.coroutines.Continuation
import logging.ConsentLogger

internal class ConsentInfoUpdateFailureListener(
    private val continuation: Continuation<com.appodeal.consent.ConsentInformation>,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(umpError: FormError) {
        ConsentLogger.log("[UMP] OnConsentInfoUpdateFailureListener: $umpError", null)
        // Resuming with a failure makes the suspended requestConsentInfo call throw the converted
        // exception.
        val errorResult: Result<com.appodeal.consent.ConsentInformation> = Result.failure(toConsentException(umpError))
        continuation.resumeWith(errorResult)
    }
}
