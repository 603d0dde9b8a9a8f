/*
 * Requests updated consent information from the User Messaging Platform and suspends until the
 * success or failure listener resumes with a result or an exception.
 */
package com.appodeal.consent.ump

import android.app.Activity
import com.appodeal.consent.ConsentUpdateRequestParameters
import com.appodeal.consent.parameters.ConsentUpdateRequestParametersAsync
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import logging.ConsentLogger

internal class UmpConsentInfoRequester {
    suspend fun requestConsentInfo(parameters: ConsentUpdateRequestParameters): com.appodeal.consent.ConsentInformation {
        // Async parameters supply the activity through getActivity at call time, while other
        // parameters expose it as requiredActivity.
        val activity: Activity = if (parameters is ConsentUpdateRequestParametersAsync) {
            parameters.getActivity.invoke()
        } else {
            parameters.requiredActivity
        }
        return suspendCoroutine { continuation ->
            ConsentLogger.log("[UMP] requestConsentInfoUpdate", null)
            // A null under-age tag is sent as false.
            val debugSettings = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(parameters.tagForUnderAgeOfConsent ?: false)
                .build()
            // This is fetched with the application context, while the update itself is given the
            // activity.
            val consentInformation:ConsentInformation = UserMessagingPlatform.getConsentInformation(activity.applicationContext)
            // The success listener gets the same consentInformation instance that the update runs
            // on.
            consentInformation.requestConsentInfoUpdate(
                activity,
                debugSettings,
                ConsentInfoUpdateSuccessListener(continuation, consentInformation),
                ConsentInfoUpdateFailureListener(continuation),
            )
        }
    }
}
