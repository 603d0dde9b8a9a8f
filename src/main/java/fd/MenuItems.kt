package fd

import Nc.RestoreTarget
import app.store.StoreEvent

/** One row of the settings menu. */
sealed interface MenuItem

/** Sound on or off, as the row shows it. */
data class SoundToggle(val enabled: Boolean) : MenuItem

/** Vibration on or off, as the row shows it. */
data class VibrationToggle(val enabled: Boolean) : MenuItem

/** Buying the no-ads product; dimmed once it is owned. */
data class PurchaseItem(val enabled: Boolean) : MenuItem

/** Restoring purchases; dimmed while there is nothing to restore from. */
data class RestoreItem(val target: RestoreTarget) : MenuItem

/** A row that sends the store an event (the shop). */
data class ActionItem(val destination: StoreEvent) : MenuItem

/** The privacy policy. */
object PrivacyItem : MenuItem

/** The studio's other games. */
object GamesItem : MenuItem

/** Closes the menu. */
object CloseItem : MenuItem
