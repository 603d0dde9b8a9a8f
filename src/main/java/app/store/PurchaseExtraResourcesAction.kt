/*
 * Starts buying the extra-resources product by logging a start event through the view model's
 * analytics, which must be an AnalyticsLogger or the cast throws. It then asks the shop to
 * purchase, sending opened and failed outcomes back to the view model.
 */
package app.store

import app.analytics.AnalyticsLogger
import app.billing.ExtraResourcesProduct
import kotlinx.coroutines.CoroutineScope

class PurchaseExtraResourcesAction(private val viewModel: StoreViewModel) {

    suspend fun run(scope: CoroutineScope) {
        (viewModel.analytics as AnalyticsLogger).logEvent("iap_extra_resources", mapOf("started" to "started"))
        viewModel.shop.purchase(
            ExtraResourcesProduct,
            onOpened = { viewModel.logPurchase(it) },
            onFailed = { viewModel.purchaseFailed(it) }
        )
    }
}
