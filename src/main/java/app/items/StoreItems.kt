/*
 * Lists the store screen's row kinds as one sealed family, so a when over StoreItem covers every
 * row without an else; rows that carry no data are objects.
 */
package app.items

import billing.Player2

/** A row of the store screen. */
sealed interface StoreItem

data class ExtraResourcesItem(val extraResources: Player2) : StoreItem

data class LoadingItem(val isLoading: Boolean) : StoreItem

object TierItem : StoreItem

data class DifficultyItem(val difficulty: Difficulty) : StoreItem

data class ShowAdsItem(val showAds: Boolean) : StoreItem

data class PremiumItem(val premium: Boolean) : StoreItem

object SettingsItem : StoreItem

object ExtrasItem : StoreItem

/**
 * Difficulty here is menu.Difficulty, the type DifficultyItem carries.
 */
typealias Difficulty = menu.Difficulty
