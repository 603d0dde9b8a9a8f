package app.billing

import billing.Player2

/** No extras until extra resources are bought. */
val InitialState = Player2(0, 0, 0)

/** Turns the purchased set into the settings: extras and the no-ads flag. */
internal class ShopOfferCollector(private val settings: GameSettings) : suspend (Set<Product>) -> Unit {
    override suspend fun invoke(purchases: Set<Product>) {
        if (ExtraResourcesProduct in purchases) settings.sessionState.value = EXTRA_RESOURCES
        if (NoAdsProduct in purchases) settings.premiumFlag = true
    }

    companion object {
        /** What the extra-resources purchase gives. */
        val EXTRA_RESOURCES = Player2(extraFlasks = 3, extraReverseWater = 3, extraUndo = 10)
    }
}
