/*
 * Adapts an IAB fullscreen ad to the unified interstitial API, picking once, from the variant
 * number, between an MRAID wrapper (variant 0) and a VAST wrapper (variant 1) held in delegate.
 * load chooses between a source load and a markup load. loadAd and loadVastAd hand a
 * MarkupLoadTask to AdTaskRunner.execute, and createMraidAd and createVastAd build the fullscreen
 * ad objects. show and the lifecycle hooks branch on the same variant and cast delegate to match,
 * so the variant checked there must agree with the one used at construction.
 */
package com.appodeal.ads.adapters.iab.mraid.interstitial

import app.signing.MultiCallbackAdapter

import placement.PlacementType

import reward.RewardMode

import session.DatabaseSession

import validation.ValueValidator

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.appodeal.ads.AdUnitParams
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAd
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdProvider
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdUnitParams
import com.appodeal.ads.adapters.iab.mraid.unified.MraidFullscreenAd
import com.appodeal.ads.adapters.iab.mraid.unified.UnifiedMraidAd
import com.appodeal.ads.adapters.iab.unified.MarkupLoadTask
import com.appodeal.ads.adapters.iab.utils.AdTaskRunner
import com.appodeal.ads.adapters.iab.vast.unified.UnifiedVastAd
import com.appodeal.ads.adapters.iab.vast.unified.VastAd
import com.appodeal.ads.adapters.iab.vast.unified.VastAdProvider
import com.appodeal.ads.adapters.iab.vast.unified.VastAdUnitParams
import com.appodeal.ads.adapters.iab.vast.unified.VastFullscreenAd
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedFullscreenAd
import com.appodeal.ads.unified.UnifiedInterstitial
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams

import scroll.ScrollNodeContext

/**
 * Implements both provider interfaces so either wrapper below can be built with this object as its
 * provider.
 */
class MraidInterstitialAd(val variant: Int) : UnifiedInterstitial(),
    MraidAdProvider<UnifiedInterstitialParams, UnifiedInterstitialCallback>,
    VastAdProvider<UnifiedInterstitialParams, UnifiedInterstitialCallback> {

    // Variant 1 wraps a VAST ad, any other value an MRAID ad.
    val delegate: UnifiedFullscreenAd<UnifiedInterstitialParams, UnifiedInterstitialCallback> = when (variant) {
        1 -> UnifiedVastAd(this)
        else -> UnifiedMraidAd(this)
    }

    /**
     * Interstitials report Static placement and NonRewarded mode; the rewarded class returns
     * Rewarded for both.
     */
    override val adType: PlacementType
        get() = PlacementType.Static

    override val rewardMode: RewardMode
        get() = RewardMode.NonRewarded

    override fun loadAd(
        context: Context,
        adTypeParams: UnifiedInterstitialParams,
        mraidParams: MraidAdUnitParams,
        unifiedAdCallback: UnifiedInterstitialCallback,
        adMarkup: String
    ) {
        // The 24 and 9 are fixed for the interstitial MRAID path; the VAST path below passes 12 to
        // DatabaseSession instead.
        AdTaskRunner.execute(
            MarkupLoadTask(
                context,
                adMarkup,
                mraidParams.loadSettings,
                ScrollNodeContext(mraidParams, 24),
                DatabaseSession(this, adTypeParams, unifiedAdCallback, 9),
            )
        )
    }

    override fun createMraidAd(
        context: Context,
        adTypeParams: UnifiedInterstitialParams,
        mraidParams: MraidAdUnitParams,
        unifiedAdCallback: UnifiedInterstitialCallback,
    ): MraidAd {
        // The last argument is 0 here, while the rewarded class passes 1 to the same constructor.
        return MraidFullscreenAd(
            context,
            unifiedAdCallback,
            mraidParams,
            0
        )
    }

    override fun loadVastAd(
        context: Context,
        adTypeParams: UnifiedInterstitialParams,
        vastParams: VastAdUnitParams,
        unifiedAdCallback: UnifiedInterstitialCallback,
        markup: String
    ) {
        // Uses the same runner as loadAd, but a MultiCallbackAdapter over vastParams takes the
        // place of ScrollNodeContext.
        AdTaskRunner.execute(
            MarkupLoadTask(
                context,
                markup,
                vastParams.loadSettings,
                MultiCallbackAdapter(vastParams),
                DatabaseSession(this, adTypeParams, unifiedAdCallback, 12),
            )
        )
    }

    override fun createVastAd(
        adTypeParams: UnifiedInterstitialParams,
        vastParams: VastAdUnitParams,
        unifiedAdCallback: UnifiedInterstitialCallback
    ): VastAd {
        return VastFullscreenAd(unifiedAdCallback, vastParams)
    }

    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedInterstitialParams,
        adUnitParams: AdUnitParams,
        callback: UnifiedInterstitialCallback
    ) {
        when (variant) {
            0 -> {
                val mraidDelegate = delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>
                // The nullable cast still throws ClassCastException if adUnitParams is another
                // AdUnitParams subtype; it never turns a wrong type into null.
                val mraidParams = adUnitParams as MraidAdUnitParams?
                val applicationContext = contextProvider.applicationContext
                if (mraidParams != null) {
                    // A valid source takes priority: when both source and markup are set, the
                    // markup is ignored.
                    if (ValueValidator.isValid(mraidParams.adSource)) {
                        mraidDelegate.loadFromSource(applicationContext, adTypeParams, mraidParams, callback)
                        return
                    }
                    val adMarkup = mraidParams.adMarkup
                    // Markup needs at least one non-whitespace character. Null or empty markup
                    // fails isEmpty, and a string of only spaces trims to length 0, so both fall
                    // through to the failure below.
                    if (!TextUtils.isEmpty(adMarkup) && TextUtils.getTrimmedLength(adMarkup) > 0) {
                        mraidDelegate.loadMarkup(applicationContext, adTypeParams, mraidParams, callback, mraidParams.adMarkup)
                        return
                    }
                }
                // Reached when params are null or carry neither a valid source nor usable markup.
                callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
            }

            else -> {
                val vastDelegate = delegate as UnifiedVastAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>
                // A plain cast, so params of any other type throw here.
                val vastParams = adUnitParams as VastAdUnitParams
                val applicationContext = contextProvider.applicationContext
                if (ValueValidator.isValid(vastParams.adSource)) {
                    vastDelegate.loadFromSource(applicationContext, adTypeParams, vastParams, callback)
                } else {
                    // Non-source markup goes straight to loadVastAd through the delegate's owner,
                    // without the blank check the MRAID branch makes.
                    vastDelegate.owner.loadVastAd(applicationContext, adTypeParams, vastParams, callback, vastParams.adMarkup)
                }
            }
        }
    }

    override fun show(activity: Activity, callback: UnifiedInterstitialCallback) {
        // Show goes to whichever wrapper the constructor built; this class keeps no load state of
        // its own.
        when (variant) {
            0 -> {
                (delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).show(activity, callback)
            }

            else -> {
                (delegate as UnifiedVastAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).show(activity, callback)
            }
        }
    }

    override fun onPrepareToShow(activity: Activity, adTypeParams: UnifiedInterstitialParams) {
        when (variant) {
            0 -> {
                // MRAID runs the base hook and then the delegate's. VAST runs only the base hook,
                // unlike the rewarded class, which also forwards it to the VAST delegate.
                super.onPrepareToShow(activity, adTypeParams)
                (delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).onPrepareToShow(activity, adTypeParams)
            }

            else -> {
                super.onPrepareToShow(activity, adTypeParams)
            }
        }
    }

    override fun onClicked() {
        when (variant) {
            0 -> {
                // The base class runs first, then the MRAID delegate; the VAST variant reaches
                // only the base class.
                super.onClicked()
                (delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).onClicked()
            }

            else -> {
                super.onClicked()
            }
        }
    }

    override fun onFinished() {
        when (variant) {
            0 -> {
                // Same order and same VAST shortcut as onClicked.
                super.onFinished()
                (delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).onFinished()
            }

            else -> {
                super.onFinished()
            }
        }
    }

    override fun onDestroy() {
        when (variant) {
            // Teardown is forwarded to the delegate only; no super.onDestroy call is made here.
            0 -> (delegate as UnifiedMraidAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).onDestroy()
            else -> (delegate as UnifiedVastAd<UnifiedInterstitialParams, UnifiedInterstitialCallback>).onDestroy()
        }
    }
}
