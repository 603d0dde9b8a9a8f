/*
 * Handles billing updates. On OK, it launches an acknowledgement in the owner's coroutineScope for
 * each purchased but unacknowledged purchase, then hands the list to owner.handlePurchases. Any
 * other response code goes to i_2.B as an exception's text.
 */
package app.billing

import app.logging.LogTag
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.facebook.appevents.i_2
import kotlinx.coroutines.launch

class PurchaseUpdateListener(
    private val owner: ProductBillingClient,
) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            if (purchases != null) {
                for (purchase in purchases) {
                    // Pending or already acknowledged purchases are not acknowledged here, but
                    // they are still passed to handlePurchases.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged
                    ) {
                        owner.coroutineScope.launch {
                            AcknowledgePurchaseJob(purchase, owner).run(this)
                        }
                    }
                }
            }
            i_2.C(LogTag(owner).value, "New: $purchases")
            // A null list becomes empty, so handlePurchases runs on every OK result. The
            // acknowledgements run asynchronously, so they can finish after this call.
            owner.handlePurchases(purchases.orEmpty())
        } else {
            val tag = LogTag(owner).value
            val message = "${billingResult.responseCode}: ${billingResult.debugMessage}"
            // The exception is only built for its text and is never thrown. For example, code 7
            // gives "java.lang.IllegalArgumentException: 7: " followed by the debug message.
            i_2.B(tag, IllegalArgumentException(message).toString())
        }
    }
}
