/*
 * Decides when ads may appear, based on purchases and a feature toggle. The constructor maps the
 * billing client's purchases into an AdState flow and launches AdVisibilityCollector on it, so the
 * top banner follows each new state. showInterstitial and showRewarded read stateFlow.value, take
 * a live Activity from ActivityHolder and check Appodeal's readiness. Every early exit calls
 * onContinue(false). uiState records whether a rewarded video is loaded.
 */
package app.billing

import android.app.Activity
import app.bootstrap.NullaryActions
import app.analytics.Analytics
import app.features.FeatureToggle
import activity.ActivityHolder
import app.logging.LogTag
import app.settings.SettingsSource
import com.appodeal.ads.Appodeal
import com.facebook.appevents.i_2
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import app.bridge.InterstitialAdapter

class AdController(
    keyValueStorage: SettingsSource,
    shop: Shop,
    override val analytics: Analytics,
    private val featureToggle: FeatureToggle,
) : AdService {
    /**
     * AdVisibilityCollector reads this weak reference, and while it holds no activity, banner
     * state changes are neither shown nor hidden.
     */
    var activityRef = WeakReference<Activity>(null)

    val rewardedHandler: RewardedVideoController by lazy { RewardedVideoController() }

    /**
     * Until purchases emit, this holds isBannerHidden from storage. After that, isBannerHidden is
     * true only when NoAdsProduct is among the purchases. If shop.productBilling is not a
     * ProductBillingClient, the cast throws during construction.
     */
    val stateFlow: StateFlow<AdState>

    init {
        // The Main dispatcher makes the collector's banner show and hide calls run on the main
        // thread.
        val scope = CoroutineScope(Dispatchers.Main)
        stateFlow = (shop.productBilling as ProductBillingClient).purchasesFlow
            .map { purchases -> AdState(featureToggle.isAdsEnabled(), NoAdsProduct in purchases) }
            .stateIn(
                scope,
                SharingStarted.WhileSubscribed(),
                AdState(featureToggle.isAdsEnabled(), keyValueStorage.isBannerHidden),
            )
        // This collector keeps the WhileSubscribed flow active for as long as the scope lives.
        stateFlow.onEach(AdVisibilityCollector(this)).launchIn(scope)
    }

    /**
     * This is initialized after the init block runs, so init must not read it.
     */
    val uiState: MutableStateFlow<AdUiState> =
        MutableStateFlow(AdUiState(canShow = false, isRewardedAdLoaded = false))

    fun onVideoLoaded() {
        uiState.value = uiState.value.copy(isRewardedAdLoaded = true)
    }

    fun showInterstitial(
        skipShowing: Boolean,
        placement: AdPlacement,
        onContinue: (isClosedAfterOpening: Boolean) -> Unit,
    ) {
        // Interstitials are blocked both when ads are disabled and when the no-ads product is
        // owned. showRewarded checks only isEnabled.
        if (!stateFlow.value.isEnabled || stateFlow.value.isBannerHidden) {
            onContinue(false)
            i_2.B(LogTag(this).value, "Ad is disabled")
            return
        }
        // The held activity is used only while it is neither finishing nor destroyed.
        val activity = (ActivityHolder.strategy.get() as Activity?)
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (activity == null) {
            onContinue(false)
            i_2.B(LogTag(this).value, "Activity is null")
            return
        }

        // skipShowing is checked after the enabled and activity checks, so those failures are
        // reported first.
        if (skipShowing) {
            i_2.C(LogTag(this).value, "Skip ad")
            onContinue(false)
            return
        }
        if (!Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            i_2.C(LogTag(this).value, "Interstitial ad is not loaded")
            onContinue(false)
            return
        }
        // The fixed placement name is used for both canShow and show. The placement argument only
        // reaches InterstitialAdapter.
        if (!Appodeal.canShow(Appodeal.INTERSTITIAL, "placement_before_next_level")) {
            i_2.C(LogTag(this).value, "Interstitial ad can't be shown")
            onContinue(false)
            return
        }

        // Callbacks are set before show so that this show's events reach the adapter, which then
        // receives onContinue.
        Appodeal.setInterstitialCallbacks(
            InterstitialAdapter(onContinue, this, placement),
        )
        i_2.C(LogTag(this).value, "Show interstitial ad")
        Appodeal.show(activity, Appodeal.INTERSTITIAL, "placement_before_next_level")
    }

    fun showRewarded(
        placement: RewardedPlacement,
        onContinue: (isDefaultReward: Boolean) -> Unit,
    ) {
        // This path has no isBannerHidden check and no isLoaded check; only canShow for the
        // placement's id gates it.
        if (!stateFlow.value.isEnabled) {
            onContinue(false)
            return
        }
        val activity = (ActivityHolder.strategy.get() as Activity?)
            ?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (activity == null) {
            onContinue(false)
            return
        }

        if (!Appodeal.canShow(Appodeal.REWARDED_VIDEO, placement.id)) {
            i_2.C(LogTag(this).value, "Rewarded ad can't be shown")
            onContinue(false)
            return
        }

        // On finish, SwitchAction case 0 calls onContinue(true) and logs "ad_rewarded_shown" with
        // the placement id.
        Appodeal.setRewardedVideoCallbacks(
            rewardedHandler.setCallbacks(
                onShown = OnShownCallback(this, 1),
                onClosed = NullaryActions(onContinue, 3),
                onFinished = SwitchAction(
                    caseId = 0,
                    target = onContinue,
                    first = this,
                    second = placement,
                ),
            ),
        )
        Appodeal.show(activity, Appodeal.REWARDED_VIDEO, placement.id)

        // After show, this refreshes isRewardedAdLoaded from Appodeal. onVideoLoaded sets it back
        // to true later.
        uiState.value = uiState.value.copy(
            isRewardedAdLoaded = Appodeal.isLoaded(Appodeal.REWARDED_VIDEO),
        )
    }

    /** The restart ("hint") button: an interstitial, skipped while skipShowing, then onResult. */
    fun requestHint(skipShowing: Boolean, placement: AdPlacement, onResult: (Boolean) -> Any?) =
        showInterstitial(skipShowing, placement) { onResult(it) }

    /** A booster with no charges left: a rewarded ad, whose finish grants the reward. */
    fun requestReward(placement: RewardedPlacement, onResult: (Boolean) -> Any?) =
        showRewarded(placement) { onResult(it) }
}
