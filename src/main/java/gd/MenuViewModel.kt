package gd

import app.billing.ProductBillingClient
import app.billing.RestorePurchasesAction
import app.store.PurchaseNoAdsAction
import app.store.StoreEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * An alias: MenuViewModel and StoreViewModel are one class.
 */
typealias MenuViewModel = app.store.StoreViewModel

/** The event a menu action row sends: its destination. */
fun NavigateEvent(destination: StoreEvent): StoreEvent = destination

/** The coroutine body the purchase row launches: buys the no-ads product. */
class startPurchase(private val viewModel: MenuViewModel, continuation: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Runs the block at once on the caller's thread. It returns COROUTINE_SUSPENDED if the block
     * suspends, else the block's result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { PurchaseNoAdsAction(viewModel).run(scope) }.startCoroutineUninterceptedOrReturn(continuation)
}

/** The coroutine body the restore row launches: queries and applies the owned purchases. */
class startRestore(private val viewModel: MenuViewModel, continuation: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The same start rule applies. productBilling must be a ProductBillingClient, or the cast
     * throws.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { RestorePurchasesAction(viewModel.shop.productBilling as ProductBillingClient).run(scope) }
            .startCoroutineUninterceptedOrReturn(continuation)
}

/** The menu rows for the current settings: toggles as saved, purchase and restore dimmed once no-ads is owned. */
fun menuItems(settings: app.billing.GameSettings): List<fd.MenuItem> = listOf(
    fd.SoundToggle(settings.soundEnabled),
    fd.VibrationToggle(settings.vibrationEnabled),
    fd.PurchaseItem(!settings.premiumFlag),
    fd.RestoreItem(if (settings.premiumFlag) Nc.NoTarget else Nc.UrlTarget),
    fd.PrivacyItem,
    fd.GamesItem,
    fd.CloseItem,
)
