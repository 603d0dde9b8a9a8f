/*
 * Turns each AdState into a top-banner show or hide on the controller's current activity. The
 * banner is shown only when ads are enabled and not hidden. With no activity, the state is dropped
 * and not replayed later.
 */
package app.billing

import com.appodeal.ads.Appodeal

internal class AdVisibilityCollector(
    private val owner: AdController,
) : suspend (AdState) -> Unit {

    override suspend fun invoke(state: AdState) {
        val canShow = state.isEnabled && !state.isBannerHidden
        val activity = owner.activityRef.get()
        if (canShow) {
            activity?.let { Appodeal.show(it, Appodeal.BANNER_TOP) }
        } else {
            activity?.let { Appodeal.hide(it, Appodeal.BANNER_TOP) }
        }
    }
}
