/*
 * Holds game preferences read from SettingsSource and reacts to the billing client's purchases
 * through ShopOfferCollector, which is launched in the given scope. Writes go through only when
 * the storage is a SettingsStore.
 */
package app.billing

import app.settings.SettingsSource
import app.settings.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import menu.Difficulty

class GameSettings(
    keyValueStorage: SettingsSource,
    shop: Shop,
    scope: CoroutineScope,
) {
    internal val keyValueStorage = keyValueStorage

    /**
     * This starts at ShopOfferCollector.EXTRA_RESOURCES only when the storage is a SettingsStore
     * with hasExtraResources true; otherwise it starts at InitialState.
     */
    val sessionState = MutableStateFlow(if ((keyValueStorage as? SettingsStore)?.hasExtraResources == true) ShopOfferCollector.EXTRA_RESOURCES else InitialState)

    /**
     * A stored amount that Difficulty.fromValue does not map gives Difficulty.Normal.
     */
    val difficultyState: MutableStateFlow<Difficulty> =
        MutableStateFlow(Difficulty.fromValue(keyValueStorage.difficultyFlaskAmount) ?: Difficulty.Normal)

    init {
        val purchasesFlow = (shop.productBilling as ProductBillingClient).purchasesFlow

        purchasesFlow.onEach(ShopOfferCollector(this)).launchIn(scope)
    }

    var showAdsFlag = !keyValueStorage.isSubscribedToNoAds
        internal set

    var vibrationEnabled: Boolean get() = keyValueStorage.isVibrateOn
        set(value) { (keyValueStorage as? SettingsStore)?.isVibrateOn = value }

    /**
     * Sound defaults to true and ignores writes unless the storage is a SettingsStore. Vibration
     * reads from any SettingsSource but writes only to a SettingsStore.
     */
    var soundEnabled: Boolean get() = (keyValueStorage as? SettingsStore)?.isSoundOn ?: true
        set(value) { (keyValueStorage as? SettingsStore)?.isSoundOn = value }

    /**
     * premiumFlag and showAdsFlag start as opposites, and their internal setters let package code
     * change them independently.
     */
    var premiumFlag = keyValueStorage.isSubscribedToNoAds
        internal set
}
