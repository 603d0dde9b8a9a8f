/*
 * Sends an acknowledgement through the owner's current client with the acknowledgePurchase suspend
 * extension, building the params only at call time.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.acknowledgePurchase

class AcknowledgeRequestJob(
    private val owner: ProductBillingClient,
    private val builder: AcknowledgePurchaseParams.Builder,
) {
    /**
     * Yields null without building or sending anything when owner.client is null.
     */
    suspend fun run(): BillingResult? =
        owner.client?.let {
            it.acknowledgePurchase(builder.build())
        }
}
