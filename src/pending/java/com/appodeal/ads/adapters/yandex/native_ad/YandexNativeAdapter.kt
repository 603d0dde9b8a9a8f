/*
 * Starts a Yandex native-ad request for one Appodeal ad unit. It builds a
 * NativeAdRequestConfiguration from the unit id and the optional location and parameters, then
 * passes it to the load call with the application context and a new listener.
 */
package com.appodeal.ads.adapters.yandex.native_ad

import com.appodeal.ads.adapters.yandex.YandexAdUnitParams
import com.appodeal.ads.adapters.yandex.YandexAdapter
import com.appodeal.ads.adapters.yandex.yandexAdapter
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.unified.UnifiedNative
import com.appodeal.ads.unified.UnifiedNativeCallback
import com.appodeal.ads.unified.UnifiedNativeParams
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

internal class YandexNativeAdapter : UnifiedNative<YandexAdUnitParams>(),
    YandexAdapter by yandexAdapter {
    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedNativeParams,
        adUnitParams: YandexAdUnitParams,
        callback: UnifiedNativeCallback
    ) {
        // Each request gets its own YandexNativeAdLoadListener, which forwards the load result to
        // this callback.
        load(
            context = contextProvider.applicationContext,
            nativeAdRequestConfiguration = NativeAdRequestConfiguration.Builder(adUnitParams.adUnitId).apply {
                // Asks Yandex to download the ad's images as part of the load.
                setShouldLoadImagesAutomatically(true)

                // Location and parameters are optional, so when they are null the builder keeps
                // its defaults instead of being given null.
                adUnitParams.location?.let { setLocation(it) }
                adUnitParams.parameters?.let { setParameters(it) }
            }.build(),
            adLoadListener = YandexNativeAdLoadListener(callback)
        )
    }

    /**
     * The adapter holds no ad or listener fields, so there is nothing to release here.
     */
    override fun onDestroy() {
        // NOP
    }
}
