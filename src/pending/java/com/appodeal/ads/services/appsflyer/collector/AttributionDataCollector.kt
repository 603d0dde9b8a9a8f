/*
 * Loads stored attribution data into a shared AppsFlyer state flow in two independent steps:
 * conversion data parsed from a JSON preference, then an id from the AppsFlyer SDK or a stored
 * fallback. A failed step leaves the state unchanged.
 */
package com.appodeal.ads.services.appsflyer.collector

import android.content.Context

import com.appodeal.ads.ext.toMap
import com.appodeal.ads.modules.common.internal.service.ServiceData
import com.appsflyer.AppsFlyerLib

import io.sentry.internal.debugmeta.SharedPreferencesHolder

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

import org.json.JSONObject

internal class AttributionDataCollector(
    val state: MutableStateFlow<ServiceData.AppsFlyer>
) {

    suspend fun collect(context: Context) = coroutineScope {
        val holder = SharedPreferencesHolder(context)
        val sharedPreferencesValue = holder.sharedPreferences

        runCatching {
            // A missing key or malformed JSON fails this step, so the update below is skipped.
            val string = sharedPreferencesValue.value.getString("attributionId", null)
                ?: throw IllegalArgumentException("No conversion data found")
            JSONObject(string).toMap()
        }.onSuccess { result ->
            state.update {
                ServiceData.AppsFlyer(it.attributionId, result)
            }
        }

        // Runs even when the first step failed.
        runCatching {
            // Fall back to the installation id stored in preferences when the SDK has none
            AppsFlyerLib.getInstance().getAppsFlyerUID(holder.context)
                ?: sharedPreferencesValue.value.getString("AF_INSTALLATION", null)
                ?: throw IllegalArgumentException("No AttributionId found")
        }.onSuccess { id ->
            state.update {
                // Keeps the conversion data already in state, including any written by the first
                // step.
                ServiceData.AppsFlyer(id, it.conversionData)
            }
        }
    }
}
