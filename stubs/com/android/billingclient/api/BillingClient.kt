// Stand-in for Google Play Billing (billing service, not rebuilt). It knows the products it is
// asked about and opens a purchase flow, but it answers unpaid: a purchase completes only when a
// test calls completePurchase. Owned purchases are kept for the process, as the store keeps them.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
    override fun toString() = "BillingResult($responseCode $debugMessage)"
}

class Purchase(val products: List<String>, val purchaseState: Int, val purchaseToken: String) {
    var isAcknowledged: Boolean = false
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    override fun toString() = "Purchase($products, state=$purchaseState, acknowledged=$isAcknowledged)"
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class ProductDetails(val productId: String, val productType: String) {
    /**
     * This is always null here, even for subscription products, for which Play Billing lists their
     * offers.
     */
    val subscriptionOfferDetails: List<Any>? get() = null
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var productId = ""
            private var productType = ""
            fun setProductId(id: String) = apply { productId = id }
            fun setProductType(type: String) = apply { productType = type }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var products = listOf<Product>()
        fun setProductList(list: List<Product>) = apply { products = list }
        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var type = ""
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails) {
        class Builder {
            private var details: ProductDetails? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            fun build() = ProductDetailsParams(details!!)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    /** The product of the open purchase flow, if any. */
    var pendingProductId: String? = null
        private set

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener ?: error("A PurchasesUpdatedListener is required"))
    }

    /** Like Play Billing, answers later on the main thread, once startConnection has returned. */
    fun startConnection(stateListener: BillingClientStateListener) {
        // This always reports OK and never calls onBillingServiceDisconnected, whereas Play
        // Billing can fail setup or drop the connection.
        Handler(Looper.getMainLooper()).post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // No purchase screen is shown, and only the first product's id is kept. A second call
        // replaces it, and an empty list throws from first().
        pendingProductId = params.productDetailsParamsList.first().productDetails.productId
        return BillingResult(BillingResponseCode.OK)
    }

    /** The user leaves the open purchase flow without paying. */
    fun cancelPurchase() {
        pendingProductId = null
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null)
    }

    /** A test's own call: the open purchase flow is paid for. */
    fun completePurchase() {
        val productId = pendingProductId ?: error("No purchase flow is open")
        pendingProductId = null
        // Tokens here are built from the product id and the owned count, e.g.
        // "token-yeti_sort_no_ads_2-0" for the first purchase, rather than issued by Google Play.
        val purchase = Purchase(listOf(productId), Purchase.PurchaseState.PURCHASED, "token-$productId-${owned.size}")
        owned += purchase
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: (BillingResult) -> Unit) {
        val purchase = owned.find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        listener(BillingResult(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_UNAVAILABLE))
    }

    internal fun productDetails(params: QueryProductDetailsParams) = ProductDetailsResult(
        BillingResult(BillingResponseCode.OK),
        params.productList.filter { it.productId in PRODUCTS }.map { ProductDetails(it.productId, it.productType) },
    )

    internal fun purchases(params: QueryPurchasesParams) =
        PurchasesResult(BillingResult(BillingResponseCode.OK), owned.toList())

    companion object {
        /** The in-app products the store offers. */
        private val PRODUCTS = setOf("yeti_sort_no_ads_2", "yeti_sort_extra_resources")

        /** What the account owns. */
        internal val owned = mutableListOf<Purchase>()

        @JvmStatic fun newBuilder(context: Context) = Builder(context)
    }
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult = productDetails(params)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult = purchases(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult {
    var result: BillingResult? = null
    // This works only because the callback above runs at once, before acknowledgePurchase returns;
    // Play Billing answers asynchronously.
    acknowledgePurchase(params) { result = it }
    return result!!
}
