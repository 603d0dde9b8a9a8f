/*
 * Applies the side effect of one clicked MenuItem, then a second dispatch updates the menu's
 * visibility states. Toggles flip their flag, store it in two places, log it and republish the
 * menu list. Purchase and restore hand a start function and the view model's scope to Cb.E.x.
 * Privacy and games log an event and open a URL, action items emit a NavigateEvent, and close has
 * no effect beyond the visibility change.
 */
package app.menu

import Nc.UrlTarget
import analytics.AnalyticsTracker
import androidx.compose.runtime.MutableState
import app.settings.SettingsStore
import com.applovin.impl.K2_2
import fd.ActionItem
import fd.CloseItem
import fd.GamesItem
import fd.MenuItem
import fd.PrivacyItem
import fd.PurchaseItem
import fd.RestoreItem
import fd.SoundToggle
import fd.VibrationToggle
import gd.MenuViewModel
import gd.NavigateEvent
import gd.startPurchase
import gd.startRestore

class MenuClickHandler(
    val viewModel: MenuViewModel,
    val shownState: MutableState<Boolean>,
    val closedState: MutableState<Boolean>
) : Function1<MenuItem, Unit> {
    override operator fun invoke(item: MenuItem) {
        val menuItems = this.viewModel.menuItems
        val repository = this.viewModel.appSettings
        val analyticsTracker = this.viewModel.analytics
        // Example: clicking SoundToggle(enabled = true) sets isSoundOn and soundEnabled to false
        // and logs "sound" with enabled = false. It then replaces every SoundToggle in the list
        // with SoundToggle(false).
        if (item is SoundToggle) {
            val enabled = !item.enabled
            val settings = repository.keyValueStorage as SettingsStore
            settings.isSoundOn = enabled
            repository.soundEnabled = enabled
            (analyticsTracker as AnalyticsTracker).logEvent("sound", mapOf("enabled" to enabled))
            // Swap the toggle in the published menu list until the update wins
            do {
                val previous = menuItems.value
                // Each pass reads menuItems.value again and rebuilds the list from it, so other
                // changes made between passes are kept. The loop ends only when menuItems.e
                // returns true for that pair.
                val updated = (previous as List<MenuItem>).map { if (it is SoundToggle) SoundToggle(enabled) else it }
            } while (!menuItems.e(previous, updated))
        } else if (item is VibrationToggle) {
            val enabled = !item.enabled
            val settings = repository.keyValueStorage as SettingsStore
            settings.isVibrateOn = enabled
            repository.vibrationEnabled = enabled
            (analyticsTracker as AnalyticsTracker).logEvent("vibration", mapOf("enabled" to enabled))
            // This is the same retry loop as for sound, except that it replaces every
            // VibrationToggle.
            do {
                val previous = menuItems.value
                val updated = (previous as List<MenuItem>).map { if (it is VibrationToggle) VibrationToggle(enabled) else it }
            } while (!menuItems.e(previous, updated))
        } else {
            val coroutineScope = this.viewModel.scope
            if (item is PurchaseItem) {
                // A disabled purchase row is not clickable (MenuComposable); a direct call with one fails here.
                require(item.enabled)
                Cb.E.x(coroutineScope, null, null, startPurchase(viewModel, null), 3)
            } else {
                val urlOpener = this.viewModel.openUrl
                if (item is PrivacyItem) {
                    (analyticsTracker as AnalyticsTracker).logEvent("privacy", K2_2.r("clicked", "clicked"))
                    urlOpener.openUrl("https://studio.example/color/policy.html")
                } else if (item is RestoreItem) {
                    // A restore item whose target is not a UrlTarget throws
                    // IllegalArgumentException here, before anything is started or hidden.
                    require(item.target is UrlTarget)
                    Cb.E.x(coroutineScope, null, null, startRestore(viewModel, null), 3)
                } else if (item is ActionItem) {
                    viewModel.events.tryEmit(NavigateEvent(item.destination))
                } else if (item is CloseItem) {
                    // Closing only changes the visibility states below
                } else if (item == GamesItem) {
                    (analyticsTracker as AnalyticsTracker).logEvent(
                        "our_games",
                        mapOf("game_from" to "WaterSort", "game_to" to "Matched!")
                    )
                    urlOpener.openUrl("https://games.example/install")
                } else {
                    // Any MenuItem subtype not listed above ends here, before any visibility state
                    // is touched.
                    throw NoWhenBranchMatchedException()
                }
            }
        }
        // Toggles and the privacy item leave both states unchanged, so the menu stays open. Games,
        // action, restore and purchase only set shownState to false, and close also sets
        // closedState to true. Example: a CloseItem ends with shownState false and closedState
        // true.
        if (item != PrivacyItem && item !is SoundToggle && item !is VibrationToggle) {
            if (item is GamesItem || item is ActionItem || item is RestoreItem || item is PurchaseItem) {
                shownState.value = false
            } else if (item is CloseItem) {
                shownState.value = false
                closedState.value = true
            } else {
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
