/*
 * Copies one IAB consent value from SharedPreferences into an IabConsentStore, choosing which
 * value by the key the updater was built with. The caller calls update; the matching private
 * method reads that key's string, writes it or null into the store, then logs it. Three of the
 * four paths call store.refresh(preferences) before reading.
 */
package com.appodeal.ads.regulator.shared

import android.content.SharedPreferences
import com.appodeal.ads.ext.logInternal

internal class IabPreferencesUpdater(
    private val key: String?,
    private val store: IabConsentStore,
    private val preferences: SharedPreferences,
) {

    /**
     * A null key or any key other than these four falls through and changes nothing. These
     * literals must stay equal to the companion constants the readers use.
     */
    fun update() {
        when (key) {
            "IABConsent_ConsentString" -> updateConsentString()
            "IABUSPrivacy_String" -> updateUSPrivacyString()
            "IABTCF_TCString" -> updateTcfTcString()
            "IABTCF_ApdPrivacyConsent" -> updateTcfApdPrivacyString()
        }
    }

    private fun updateConsentString() {
        store.refresh(preferences)

        // getString throws ClassCastException when the key holds a non-String value. That case and
        // an absent key both store null, so no stale value stays behind.
        store.consentString = try {
            if (preferences.contains(CONSENT_STRING)) preferences.getString(CONSENT_STRING, null) else null
        } catch (ignored: Exception) {
            null
        }
        logInternal(TAG, "updateConsentString: ${store.consentString}")
    }

    private fun updateTcfTcString() {
        store.refresh(preferences)

        store.tcfTcString = try {
            if (preferences.contains(TCF_TC_STRING)) preferences.getString(TCF_TC_STRING, null) else null
        } catch (ignored: Exception) {
            null
        }
        logInternal(TAG, "updateTcfTcString: ${store.tcfTcString}")
    }

    private fun updateUSPrivacyString() {
        store.refresh(preferences)

        store.uspString = try {
            if (preferences.contains(USP_STRING)) preferences.getString(USP_STRING, null) else null
        } catch (ignored: Exception) {
            null
        }
        logInternal(TAG, "updateUSPrivacyString: ${store.uspString}")
    }

    private fun updateTcfApdPrivacyString() {
        // Unlike the other three paths, this one writes the field without calling store.refresh
        // first.
        store.tcfApdPrivacyConsent = try {
            if (preferences.contains(TCF_APD_PRIVACY_CONSENT)) {
                preferences.getString(TCF_APD_PRIVACY_CONSENT, null)
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
        logInternal(TAG, "updateTcfApdPrivacyString: ${store.tcfApdPrivacyConsent}")
    }

    private companion object {
        const val TAG = "IABSharedPreference"
        const val CONSENT_STRING = "IABConsent_ConsentString"
        const val USP_STRING = "IABUSPrivacy_String"
        const val TCF_TC_STRING = "IABTCF_TCString"
        const val TCF_APD_PRIVACY_CONSENT = "IABTCF_ApdPrivacyConsent"
    }
}
