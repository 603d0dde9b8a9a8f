package app.store

import app.analytics.Analytics
import app.billing.AdController
import app.billing.AppError
import app.billing.AppSettings
import app.billing.InitialState
import app.billing.Product
import app.billing.ProductBillingClient
import app.billing.Shop
import app.browser.UrlOpener
import app.items.DifficultyItem
import app.items.ExtraResourcesItem
import app.items.ExtrasItem
import app.items.LoadingItem
import app.items.PremiumItem
import app.items.SettingsItem
import app.items.ShowAdsItem
import app.items.StoreItem
import app.items.TierItem
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.updateAndGet

class StoreViewModel(
    val appSettings: AppSettings,
    val shop: Shop,
    ads: AdController,
    val openUrl: UrlOpener,
    val analytics: Analytics,
) : BaseViewModel() {

    /**
     * One-shot events: each goes to the collectors listening when it is sent and is not replayed
     * to later ones; the buffer is unbounded, so emit never suspends.
     */
    val events: MutableSharedFlow<StoreEvent> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * This list fixes the display order. Later updates only swap an item of the same type in
     * place.
     */
    val items: MutableStateFlow<List<StoreItem>> = MutableStateFlow(
        listOf(
            ExtraResourcesItem(extraResources = InitialState),
            LoadingItem(true),
            TierItem,
            DifficultyItem(difficulty = appSettings.difficultyState.value),
            ShowAdsItem(showAds = appSettings.showAdsFlag),
            PremiumItem(premium = appSettings.premiumFlag),
            SettingsItem,
            ExtrasItem,
        )
    )

    /** The settings menu's rows. */
    val menuItems: MutableStateFlow<List<fd.MenuItem>> = MutableStateFlow(gd.menuItems(appSettings))

    /**
     * The cast throws ClassCastException if another implementation is passed. All collectors run
     * for as long as scope is active.
     */
    init {
        ads.stateFlow.onEach(ShowAdsCollector(this, null)).launchIn(scope)
        // Only DifficultyItem is replaced. The order and the other items stay unchanged.
        appSettings.difficultyState.onEach { difficulty ->
            items.updateAndGet { items ->
                items.map {
                    when (it) {
                        is DifficultyItem -> it.copy(difficulty = difficulty)
                        else -> it
                    }
                }
            }
        }.launchIn(scope)
        // Only ExtraResourcesItem is replaced, so session changes leave the other rows untouched.
        appSettings.sessionState.onEach { extraResources ->
            items.updateAndGet { items ->
                items.map {
                    when (it) {
                        is ExtraResourcesItem -> it.copy(extraResources = extraResources)
                        else -> it
                    }
                }
            }
        }.launchIn(scope)
        (shop.productBilling as ProductBillingClient).purchasesFlow.onEach(PurchasesCollector(this, null)).launchIn(scope)
    }

    /** A purchase flow opened and its product was bought. */
    fun logPurchase(product: Product) = analytics.logEvent("iap_purchased", mapOf("product" to product.productId))

    /** A purchase flow could not be opened; nothing changes. */
    fun purchaseFailed(error: AppError) = analytics.logEvent("iap_failed", mapOf("error" to error.cause.message))
}
