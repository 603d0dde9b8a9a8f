/*
 * Acknowledges one purchase. It builds params that carry the purchase token and runs
 * AcknowledgeRequestJob on the IO dispatcher. It then passes the result text to i_2.C under the
 * caller scope's LogTag.
 */
package app.billing

import app.logging.LogTag
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.facebook.appevents.i_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AcknowledgePurchaseJob(
    private val purchase: Purchase,
    private val owner: ProductBillingClient,
) {
    suspend fun run(scope: CoroutineScope) {
        val builder = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
        // When the owner has no client, the result is null, and it still reaches i_2.C as the text
        // "null".
        val result = withContext(Dispatchers.IO) {
            AcknowledgeRequestJob(owner, builder).run()
        }
        i_2.C(LogTag(scope).value, "Acknowledge: $result")
    }
}
