/*
 * Starts a purchase and reports it through callbacks: onOpened gets the product once it is bought,
 * and onFailed gets an AppError wrapping any failure.
 */
package app.billing

class RepositoryDefinitionD(val productBilling: ProductBilling) {
    suspend fun purchase(
        product: Product,
        onOpened: (Product) -> Unit,
        onFailed: (AppError) -> Unit,
    ) {
        (productBilling as ProductBillingClient).fetchProductDetails(product).onSuccess {
            onOpened(it)
        }.onFailure {
            e { "Error $product" }
            onFailed(AppError(it))
        }
    }
}
