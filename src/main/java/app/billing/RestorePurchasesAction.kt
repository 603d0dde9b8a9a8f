/*
 * Reloads owned in-app purchases and passes them to handlePurchases, so products bought earlier
 * re-enter the purchased set.
 */
package app.billing

import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope

class RestorePurchasesAction(private val billingClient: ProductBillingClient) {
    suspend fun run(scope: CoroutineScope) {
        val res = billingClient.client
            ?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build())

        scope.i { "Purchase history" }
        // A null client gives an empty list, which leaves the set unchanged.
        billingClient.handlePurchases(res?.purchasesList ?: listOf())
    }
}
