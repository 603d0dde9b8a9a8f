// Stand-in for the AppMetrica analytics SDK (not served): logs what it receives.
package io.appmetrica.analytics

import android.content.Context
import android.util.Log

object AppMetrica {
    /**
     * Both calls only write to logcat, unlike the real SDK, which sends data off the device.
     */
    @JvmStatic fun activate(context: Context, config: AppMetricaConfig) { Log.d("AppMetrica", "activate ${config.apiKey}") }

    @JvmStatic fun reportEvent(name: String, params: Map<String, Any?>) { Log.d("AppMetrica", "$name $params") }
}

class AppMetricaConfig private constructor(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = AppMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
