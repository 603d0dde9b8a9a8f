/*
 * Suspends until the User Messaging Platform finishes loading a consent form, resuming through
 * whichever of the two listeners it calls.
 */
package com.appodeal.consent.ump

import android.content.Context
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ConsentFormLoader(
    private val context: Context,
    private val consentForm: UmpConsentForm,
) {

    /**
     * Both listeners share this continuation, and no cancellation handler is registered.
     */
    suspend fun load(): Result<UmpConsentForm> = suspendCancellableCoroutine { continuation ->
        UserMessagingPlatform.loadConsentForm(
            context,
            ConsentFormLoadedListener(consentForm, continuation),
            ConsentFormLoadFailureListener(continuation),
        )
    }
}
