package app.billing

/** The billing side of the shop. */
interface ProductBilling

/** An in-app product by its store id. */
sealed class Product(val productId: String)

object NoAdsProduct : Product("yeti_sort_no_ads_2")

object ExtraResourcesProduct : Product("yeti_sort_extra_resources")

/** A failure reported to the store screen. */
class AppError(val cause: Throwable)

/**
 * RepositoryDefinitionB and AppSettings both name GameSettings, the settings singleton registered
 * in SecondaryModule.
 */
typealias Shop = RepositoryDefinitionD
typealias AppSettings = GameSettings
typealias RepositoryDefinitionB = GameSettings
typealias RepositoryDefinitionE = ProductBillingClient
