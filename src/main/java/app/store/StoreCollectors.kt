package app.store

import app.billing.AdState
import app.billing.NoAdsProduct
import app.billing.Product
import app.items.PremiumItem
import app.items.ShowAdsItem
import kotlinx.coroutines.flow.update

/** Something the store screen is asked to show. */
interface StoreEvent

/** The store is asked to open. */
object StoreOpen : StoreEvent

typealias MenuViewModel = StoreViewModel

/** Keeps the show-ads row in step with the ad state. */
class ShowAdsCollector(private val viewModel: StoreViewModel, continuation: Any?) : suspend (AdState) -> Unit {
    /**
     * update can rerun this mapping if items changes meanwhile, so it must stay free of side
     * effects. Ads show only when enabled and the banner is not hidden.
     */
    override suspend fun invoke(state: AdState) = viewModel.items.update { items ->
        items.map { if (it is ShowAdsItem) it.copy(showAds = state.isEnabled && !state.isBannerHidden) else it }
    }
}

/** Marks the premium row bought once no-ads is in the purchased set. */
class PurchasesCollector(private val viewModel: StoreViewModel, continuation: Any?) : suspend (Set<Product>) -> Unit {
    /**
     * Recomputed from the whole set each time, so a set without NoAdsProduct clears premium.
     */
    override suspend fun invoke(purchases: Set<Product>) = viewModel.items.update { items ->
        items.map { if (it is PremiumItem) it.copy(premium = NoAdsProduct in purchases) else it }
    }
}
