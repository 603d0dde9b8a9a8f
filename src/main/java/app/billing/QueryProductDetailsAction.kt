/*
 * Runs one product-details query: run builds the stored params builder and suspends on the billing
 * library's coroutine extension until the result arrives.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

class QueryProductDetailsAction(
    private val client: BillingClient,
    private val paramsBuilder: QueryProductDetailsParams.Builder,
) {

    suspend fun run(): ProductDetailsResult {
        return client.queryProductDetails(paramsBuilder.build())
    }
}
