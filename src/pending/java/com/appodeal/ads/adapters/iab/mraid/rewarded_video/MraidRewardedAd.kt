/*
 * Adapts an IAB fullscreen ad to the unified rewarded API, choosing once from variant between an
 * MRAID wrapper (variant 0) and a VAST wrapper (variant 1) stored in delegate. load decides
 * between a source load and a markup load. loadAd and loadVastAd hand a MarkupLoadTask to
 * AdTaskRunner.execute, while createMraidAd and createVastAd build the fullscreen ad objects. show
 * and each lifecycle hook branch on variant again and cast delegate to the matching wrapper, so
 * the constructor and these methods rely on the same variant value.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video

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
import com.appodeal.ads.unified.UnifiedRewarded
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams

import scroll.ScrollNodeContext

/**
 * Acting as both MRAID and VAST provider lets either wrapper be built with this object.
 */
class MraidRewardedAd(val variant: Int) : UnifiedRewarded(),
    MraidAdProvider<UnifiedRewardedParams, UnifiedRewardedCallback>,
    VastAdProvider<UnifiedRewardedParams, UnifiedRewardedCallback> {

    // Variant 1 wraps a VAST ad, any other value an MRAID ad.
    val delegate: UnifiedFullscreenAd<UnifiedRewardedParams, UnifiedRewardedCallback> = when (variant) {
        1 -> UnifiedVastAd(this)
        else -> UnifiedMraidAd(this)
    }

    /**
     * Returns Rewarded on both properties; the interstitial class reports Static and NonRewarded.
     */
    override val adType: PlacementType
        get() = PlacementType.Rewarded

    override val rewardMode: RewardMode
        get() = RewardMode.Rewarded

    override fun loadAd(
        context: Context,
        adTypeParams: UnifiedRewardedParams,
        mraidParams: MraidAdUnitParams,
        unifiedAdCallback: UnifiedRewardedCallback,
        adMarkup: String
    ) {
        // ScrollNodeContext gets 24 as in the interstitial class, but DatabaseSession gets 11 here
        // against 9 there, and 13 on the VAST path below.
        AdTaskRunner.execute(
            MarkupLoadTask(
                context,
                adMarkup,
                mraidParams.loadSettings,
                ScrollNodeContext(mraidParams, 24),
                DatabaseSession(this, adTypeParams, unifiedAdCallback, 11),
            )
        )
    }

    override fun createMraidAd(
        context: Context,
        adTypeParams: UnifiedRewardedParams,
        mraidParams: MraidAdUnitParams,
        unifiedAdCallback: UnifiedRewardedCallback,
    ): MraidAd {
        // The trailing 1 is this class's value; the interstitial class passes 0.
        return MraidFullscreenAd(
            context,
            unifiedAdCallback,
            mraidParams,
            1
        )
    }

    override fun loadVastAd(
        context: Context,
        adTypeParams: UnifiedRewardedParams,
        vastParams: VastAdUnitParams,
        unifiedAdCallback: UnifiedRewardedCallback,
        markup: String
    ) {
        // Mirrors loadAd, with a MultiCallbackAdapter over vastParams in place of
        // ScrollNodeContext and 13 passed to DatabaseSession.
        AdTaskRunner.execute(
            MarkupLoadTask(
                context,
                markup,
                vastParams.loadSettings,
                MultiCallbackAdapter(vastParams),
                DatabaseSession(this, adTypeParams, unifiedAdCallback, 13),
            )
        )
    }

    override fun createVastAd(
        adTypeParams: UnifiedRewardedParams,
        vastParams: VastAdUnitParams,
        unifiedAdCallback: UnifiedRewardedCallback
    ): VastAd {
        // No Context is passed, unlike createMraidAd.
        return VastFullscreenAd(unifiedAdCallback, vastParams)
    }

    override fun load(
        contextProvider: ContextProvider,
        adTypeParams: UnifiedRewardedParams,
        adUnitParams: AdUnitParams,
        callback: UnifiedRewardedCallback
    ) {
        when (variant) {
            0 -> {
                val mraidDelegate = delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>
                // Casting to the nullable type does not absorb a wrong type: any other
                // AdUnitParams subtype throws ClassCastException.
                val mraidParams = adUnitParams as MraidAdUnitParams?
                val applicationContext = contextProvider.applicationContext
                if (mraidParams != null) {
                    // Source wins over markup, so markup is only read when adSource fails
                    // ValueValidator.
                    if (ValueValidator.isValid(mraidParams.adSource)) {
                        mraidDelegate.loadFromSource(applicationContext, adTypeParams, mraidParams, callback)
                        return
                    }
                    val adMarkup = mraidParams.adMarkup
                    // For example, markup of three spaces passes isEmpty but has trimmed length 0,
                    // so it falls through to IncorrectAdunit just as null or empty markup does.
                    if (!TextUtils.isEmpty(adMarkup) && TextUtils.getTrimmedLength(adMarkup) > 0) {
                        mraidDelegate.loadMarkup(applicationContext, adTypeParams, mraidParams, callback, mraidParams.adMarkup)
                        return
                    }
                }
                // Ends the MRAID branch when params are null or hold neither a valid source nor
                // usable markup.
                callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
            }

            else -> {
                val vastDelegate = delegate as UnifiedVastAd<UnifiedRewardedParams, UnifiedRewardedCallback>
                // This is a non-null cast, so params of another type throw here.
                val vastParams = adUnitParams as VastAdUnitParams
                val applicationContext = contextProvider.applicationContext
                if (ValueValidator.isValid(vastParams.adSource)) {
                    vastDelegate.loadFromSource(applicationContext, adTypeParams, vastParams, callback)
                } else {
                    // Markup reaches loadVastAd through the delegate's owner with no blank check,
                    // unlike the MRAID branch.
                    vastDelegate.owner.loadVastAd(applicationContext, adTypeParams, vastParams, callback, vastParams.adMarkup)
                }
            }
        }
    }

    override fun show(activity: Activity, callback: UnifiedRewardedCallback) {
        // Routes show to the wrapper built in the constructor.
        when (variant) {
            0 -> {
                (delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>).show(activity, callback)
            }

            else -> {
                (delegate as UnifiedVastAd<UnifiedRewardedParams, UnifiedRewardedCallback>).show(activity, callback)
            }
        }
    }

    override fun onPrepareToShow(activity: Activity, adTypeParams: UnifiedRewardedParams) {
        when (variant) {
            0 -> {
                // Both variants run the base hook first and then their delegate's; here, unlike
                // the interstitial class, the VAST delegate is also called.
                super.onPrepareToShow(activity, adTypeParams)
                (delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onPrepareToShow(activity, adTypeParams)
            }

            else -> {
                super.onPrepareToShow(activity, adTypeParams)
                (delegate as UnifiedVastAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onPrepareToShow(activity, adTypeParams)
            }
        }
    }

    override fun onClicked() {
        when (variant) {
            0 -> {
                // MRAID forwards the click to its delegate after the base class; VAST stops at the
                // base class.
                super.onClicked()
                (delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onClicked()
            }

            else -> {
                super.onClicked()
            }
        }
    }

    override fun onFinished() {
        when (variant) {
            0 -> {
                // Same order as onClicked: base class first, then the MRAID delegate only.
                super.onFinished()
                (delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onFinished()
            }

            else -> {
                super.onFinished()
            }
        }
    }

    override fun onDestroy() {
        when (variant) {
            // Only the delegate is destroyed; super.onDestroy is not called here.
            0 -> (delegate as UnifiedMraidAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onDestroy()
            else -> (delegate as UnifiedVastAd<UnifiedRewardedParams, UnifiedRewardedCallback>).onDestroy()
        }
    }
}
