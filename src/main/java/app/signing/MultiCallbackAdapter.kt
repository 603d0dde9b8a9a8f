/*
 * Keeps the billing connection to the ProductBillingClient stored in delegate alive. When the
 * service disconnects, it calls initClient to reconnect. When setup finishes, it logs the result
 * and launches a restore of owned purchases in the client's coroutine scope.
 */
package app.signing

import app.billing.ProductBillingClient
import app.billing.RestorePurchasesAction
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.launch
import logging.LogTag

/** The billing connection callbacks: the delegate is the billing client that started the connection. */
open class MultiCallbackAdapter : BillingClientStateListener {
    @JvmField
    var delegate: Any? = null

    constructor(value: Any?) {
        delegate = value
    }

    override fun onBillingServiceDisconnected() {
        com.facebook.appevents.i_2.C(LogTag.of(this), "onBillingServiceDisconnected")
        (delegate as ProductBillingClient).initClient()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        com.facebook.appevents.i_2.C(LogTag.of(this), "onBillingSetupFinished: $billingResult")
        val client = delegate as ProductBillingClient
        // Once connected, owned purchases are restored.
        client.coroutineScope.launch { RestorePurchasesAction(client).run(this) }
    }
}
