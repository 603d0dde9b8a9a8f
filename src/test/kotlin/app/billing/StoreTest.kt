/*
 * Runs purchases against the test BillingClient from the live activity's Koin graph. A cancelled
 * no-ads purchase leaves ads and settings unchanged. Two paid purchases are acknowledged, hide the
 * banner, add undo extras and stop interstitials. After the preferences are wiped and Koin
 * restarts, the owned purchase is restored.
 */
package app.billing

import android.os.Looper
import app.settings.SettingsStore
import app.store.PurchaseExtraResourcesAction
import app.store.PurchaseNoAdsAction
import app.store.StoreViewModel
import com.android.billingclient.api.BillingClient
import com.appodeal.ads.Appodeal
import game2.GameViewModel
import game2.Undo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import koin.KoinStarter
import org.robolectric.Shadows.shadowOf
import plus.yeti.watersort.android.MainActivity

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private lateinit var store: StoreViewModel
    private lateinit var client: BillingClient
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // owned is static state shared across tests, so it is cleared both before and after each
        // test.
        BillingClient.owned.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        store = koin.get()
        // The !! fails setup if the billing client does not exist yet.
        client = (koin.get<Shop>().productBilling as ProductBillingClient).client!!
    }

    @After
    fun tearDown() {
        stopKoin()
        BillingClient.owned.clear()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 1000 times, 10 ms apart, so it waits about 10 s before failing.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun buy(action: suspend (CoroutineScope) -> Unit) {
        // The launched purchase runs on the main looper that waitFor idles. buy returns once a
        // product is pending, before the purchase finishes.
        MainScope().launch { action(this) }
        waitFor { client.pendingProductId != null }
    }

    @Test
    fun unpaidOrCancelledPurchaseChangesNothing() {
        buy { PurchaseNoAdsAction(store).run(it) }
        assertEquals(NoAdsProduct.productId, client.pendingProductId)
        client.cancelPurchase()
        // Idle once so any reaction to the cancel runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(koin.get<AdController>().stateFlow.value.isBannerHidden)
        assertFalse((koin.get<app.settings.SettingsSource>() as SettingsStore).isSubscribedToNoAds)
        assertTrue(Appodeal.isBannerShown)
    }

    @Test
    fun paidPurchasesAreAcknowledgedAndTakeEffect() {
        val game = koin.get<GameViewModel>()
        buy { PurchaseNoAdsAction(store).run(it) }
        client.completePurchase()
        buy { PurchaseExtraResourcesAction(store).run(it) }
        client.completePurchase()
        // Waits until both purchases are acknowledged and the banner state has changed.
        waitFor { BillingClient.owned.all { it.isAcknowledged } && koin.get<AdController>().stateFlow.value.isBannerHidden }
        assertFalse(Appodeal.isBannerShown)
        val settings = koin.get<app.settings.SettingsSource>() as SettingsStore
        assertTrue(settings.isSubscribedToNoAds && settings.hasExtraResources)
        // The undo extra arrives asynchronously, so the test waits for it rather than reading it
        // once.
        waitFor { game.state.value.buttons.filterIsInstance<Undo>().first().amountExtra > 0 }
        var shown = true
        // shown starts true, so the assertion passes only if the callback ran with false.
        koin.get<AdController>().showInterstitial(false, AdPlacement(9)) { shown = it }
        assertFalse(shown)
    }

    @Test
    fun restoreAppliesAnOwnedPurchase() {
        buy { PurchaseExtraResourcesAction(store).run(it) }
        client.completePurchase()
        stopKoin()
        // Wiping the preferences after stopKoin leaves the owned purchase as the only source of
        // the extras.
        RuntimeEnvironment.getApplication().getSharedPreferences("plus.yeti.watersort.android_preferences", 0).edit().clear().commit()
        KoinStarter.start()
        val settings = GlobalContext.get().get<GameSettings>()
        // Passes only once the restarted graph's session state equals EXTRA_RESOURCES.
        waitFor { settings.sessionState.value == ShopOfferCollector.EXTRA_RESOURCES }
    }
}
