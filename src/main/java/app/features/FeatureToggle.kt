package app.features

/** Switches of the remote configuration. Ads are on unless it says otherwise. */
class FeatureToggle(private val adsEnabled: Boolean = true) {
    /**
     * Fixed at construction; a changed config needs a new toggle.
     */
    fun isAdsEnabled(): Boolean = adsEnabled
}
