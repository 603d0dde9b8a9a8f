package app.ads

import app.billing.AdState

/** What the screen reserves for ads: the banner's room unless ads are off or removed. */
data class AdsConfig(val bannerEnabled: Boolean, val adsRemoved: Boolean) {
    /**
     * isEnabled becomes bannerEnabled and isBannerHidden becomes adsRemoved, in that order.
     */
    constructor(state: AdState) : this(state.isEnabled, state.isBannerHidden)
}
