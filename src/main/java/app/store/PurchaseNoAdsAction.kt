/*
 * Starts the no-ads purchase by logging a start event, with analytics cast to AnalyticsLogger. It
 * then has the shop buy NoAdsProduct, reporting opened or failed outcomes to the view model.
 */
package app.store

import app.analytics.AnalyticsLogger
import app.billing.NoAdsProduct
import kotlinx.coroutines.CoroutineScope

class PurchaseNoAdsAction(private val viewModel: StoreViewModel) {

    suspend fun run(scope: CoroutineScope) {
        (viewModel.analytics as AnalyticsLogger).logEvent("iap_no_ads", mapOf("started" to "started"))
        viewModel.shop.purchase(
            NoAdsProduct,
            onOpened = { viewModel.logPurchase(it) },
            onFailed = { viewModel.purchaseFailed(it) }
        )
    }
}
