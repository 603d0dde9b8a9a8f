/*
 * Sends analytics events to registered services from a background coroutine scope. Services build
 * up in a state flow through addServices. Each logging call launches a coroutine that waits until
 * that set is non-empty, merges the general parameters from the stored provider with the event's
 * own, and sends the result. A launch gives up silently after 20 seconds or on any exception, so
 * events logged before any service is added can be dropped.
 */
package com.appodeal.ads.analytics.impl

import com.appodeal.ads.analytics.SdkAnalytics
import com.appodeal.ads.analytics.models.Event
import com.appodeal.ads.analytics.models.GeneralParams
import com.appodeal.ads.modules.common.internal.service.InternalEventTracker
import com.appodeal.ads.modules.common.internal.service.Service
import com.facebook.appevents.g_2
import eventmapping.EventParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

class AnalyticsImpl : SdkAnalytics {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later events.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val services: MutableStateFlow<Set<Service>> = MutableStateFlow<Set<Service>>(emptySet())

    private var generalParamsProvider: () -> GeneralParams? = { null }

    /**
     * Any failure is swallowed and this instance is still returned, so calls can be chained.
     */
    override fun addServices(vararg service: Service): SdkAnalytics = runCatching {
        services.update {
            service.toSet() + it
        }
    }.let { this }

    override fun internalEvent(provider: () -> Event) {
        scope.launch {
            withTimeoutOrNull(20.seconds) {
                runCatching {
                    // waits until at least one service has been added
                    val services = services.first { it.isNotEmpty() }
                    val internalServices = services
                        .filterIsInstance<InternalEventTracker>()
                        .filter { it.isInternalEventTrackingEnabled() }.toSet().ifEmpty { return@runCatching }
                    val withParams = provider()
                    val generalParams = generalParamsProvider()?.let { g_2.b(it) } ?: emptyMap<String, Any?>()
                    // Event keys override general keys with the same name, because the right-hand
                    // map wins in +.
                    val params = generalParams + EventParams.toParams(withParams)
                    for (internalService in internalServices) {
                        internalService.internalLogEvent(withParams.name, params)
                    }
                }
            }
        }
    }

    override fun log(eventName: String, params: Map<String, Any?>) {
        scope.launch {
            withTimeoutOrNull(20.seconds) {
                runCatching {
                    val generalParams = generalParamsProvider()?.let { g_2.b(it) } ?: emptyMap()
                    val withParams = generalParams + params
                    // waits until at least one service has been added
                    val services = services.first { it.isNotEmpty() }
                    // Only this path trims values. Internal events keep their full strings.
                    val params = withParams.sanitize()
                    for (service in services) {
                        service.logEvent(eventName, params)
                    }
                }
            }
        }
    }

    override fun setGeneralParamsProvider(params: () -> GeneralParams?): SdkAnalytics {
        generalParamsProvider = params
        return this
    }

    private fun Map<String, Any?>.sanitize(): Map<String, Any?> {
        return this.map {
            val value = it.value
            when (value) {
                is String -> {
                    // A 150-character string keeps its first 100 characters. Shorter strings and
                    // non-strings pass through unchanged.
                    val trimmed = value.take(100)
                    it.key to trimmed
                }

                else -> it.key to value
            }
        }.toMap()
    }

}
