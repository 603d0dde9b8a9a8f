// Stand-in for Google's User Messaging Platform (consent service, not rebuilt): no consent is required.
package com.google.android.ump

import android.app.Activity

class ConsentInformation {
    /**
     * Fixed at 1 (NOT_REQUIRED).
     */
    val consentStatus: Int get() = 1

    fun canRequestAds(): Boolean = true
}

object UserMessagingPlatform {
    private val information = ConsentInformation()

    @JvmStatic fun getConsentInformation(activity: Activity): ConsentInformation = information
}
