package app.billing

import app.settings.SettingsStore
import billing.Player2

/** No extras until extra resources are bought. */
val InitialState = Player2(0, 0, 0)

/** Turns the purchased set into the settings: extras and the no-ads flag. */
internal class ShopOfferCollector(private val settings: GameSettings) : suspend (Set<Product>) -> Unit {
    override suspend fun invoke(purchases: Set<Product>) {
        // Null when the storage is not a SettingsStore; then only the in-memory settings change.
        val store = settings.keyValueStorage as? SettingsStore
        // The two checks run independently, so a set with both products applies both. An empty set
        // changes nothing.
        if (ExtraResourcesProduct in purchases) {
            settings.sessionState.value = EXTRA_RESOURCES
            store?.hasExtraResources = true
        }
        if (NoAdsProduct in purchases) {
            settings.premiumFlag = true
            settings.showAdsFlag = false
            store?.isSubscribedToNoAds = true
        }
    }

    companion object {
        /** What the extra-resources purchase gives. */
        val EXTRA_RESOURCES = Player2(extraFlasks = 3, extraReverseWater = 3, extraUndo = 10)
    }
}
