/*
 * Resumes a suspended coroutine from the consent form callbacks. A loaded form resumes it with the
 * form wrapped by asSuccess. Task completion resumes it with Unit only if it is still waiting.
 */
package com.appodeal.ads.regulator.usecases

import com.appodeal.ads.ext.asSuccess
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

internal class ConsentFormLoadListener(
    private val continuation: CancellableContinuation<Any?>,
) : OnConsentFormLoadSuccessListener, OnCompleteListener<Any?> {

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        val result = Result.success(form.asSuccess())
        continuation.resumeWith(result)
    }

    override fun onComplete(it: Task<Any?>) {
        // isActive turns false once the continuation is resumed or cancelled, so a completion that
        // arrives after the form does not resume it a second time.
        if (continuation.isActive) {
            val result = Result.success(Unit.asSuccess())
            continuation.resumeWith(result)
        }
    }
}
