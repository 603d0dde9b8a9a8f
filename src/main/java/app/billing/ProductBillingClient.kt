/*
 * Runs in-app purchases through the Play Billing client and records which known products are
 * owned. handlePurchases turns purchase records into products in purchasesFlow.
 * fetchProductDetails looks a product up, opens the billing screen on the current activity and
 * suspends on that flow until the product appears. The client is built and starts connecting
 * during construction, and initClient can rebuild it with the same listener.
 */
package app.billing

import android.content.Context
import activity.ActivityHolder
import app.dispatchers.BillingDispatchers
import app.signing.MultiCallbackAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class ProductBillingClient(
    private val context: Context,
    internal val coroutineScope: CoroutineScope
) : ProductBilling {
    internal var client: BillingClient? = null

    /**
     * Lazy so the same listener is reused when initClient runs again. It acknowledges new purchases.
     */
    private val purchaseListener = lazy { PurchaseUpdateListener(this) }
    /**
     * handlePurchases only adds to this set, and because it is a set it holds each product at most
     * once.
     */
    internal val purchasesFlow = MutableStateFlow(setOf<Product>())

    init {
        initClient()
    }

    fun initClient() {
        i { "Init Billing Client" }
        // startConnection returns at once; the connection outcome goes to MultiCallbackAdapter,
        // which is given this object.
        client = BillingClient.newBuilder(context)
            .setListener(purchaseListener.value)
            .enablePendingPurchases().build()
            .also { client -> client.startConnection(MultiCallbackAdapter(this)) }
    }

    fun handlePurchases(purchases: List<Purchase>) {
        // Only PURCHASED records count, and only the first product id decides the mapping: a
        // purchased record for yeti_sort_no_ads_2 adds NoAdsProduct, while an unknown id is logged
        // and dropped.
        purchasesFlow.value = purchasesFlow.value + purchases.mapNotNull { purchase ->
            i { purchase.toString() }
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return@mapNotNull null
            }
            when (purchase.products.getOrNull(0)) {
                "yeti_sort_no_ads_2" -> NoAdsProduct
                "yeti_sort_extra_resources" -> ExtraResourcesProduct
                else -> null.also {
                    e(IllegalArgumentException()) { "Unknown: ${purchase.products}" }
                }
            }
        }
    }

    /**
     * Inside runCatching, every failure below, including the error() calls, comes back as a failed
     * Result instead of being thrown.
     */
    suspend fun fetchProductDetails(product: Product) = runCatching {
        val productId = product.productId
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
        val billingClient = client ?: error("Billing client is null")
        val queryResult =
            withContext(BillingDispatchers.IO) {
                QueryProductDetailsAction(billingClient, params).run()
            }

        i { "Product detail result ${queryResult.productDetailsList}" }

        // Any code other than OK becomes a failed Result carrying that code.
        if (queryResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val productDetails = queryResult.productDetailsList?.firstOrNull() ?: error("Product details is null")
            i { "Offers (${productDetails.subscriptionOfferDetails?.size}): ${productDetails.subscriptionOfferDetails}" }
            val billingParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails).build()
                    )
                )
                .build()
            // A finishing or destroyed activity counts as missing.
            val activity = ActivityHolder.strategy.get()?.takeUnless { it.isFinishing || it.isDestroyed }
            val billingResult = billingClient.launchBillingFlow(activity ?: error("Activity is null"), billingParams)
            // OK only means the billing screen opened; the product is returned once purchasesFlow
            // contains it, at once if it already does.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Suspends until the purchase shows up in the purchased set.
                purchasesFlow.first { product in it }
                product
            } else {
                throw Exception("Billing response code: ${billingResult.responseCode}")
            }
        } else {
            throw Exception("Billing response code: ${queryResult.billingResult.responseCode}")
        }
    }
}
