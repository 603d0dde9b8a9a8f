/*
 * Builds a value on demand from the kind given at construction, letting one function type serve as
 * several no-argument factories.
 */
package app.billing

import activity.ActivityHolder
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The game's no-argument definitions: 0 the rewarded-video callbacks, 3 the consent information,
 * 12 the main scope.
 */
class JsonElementDefinition(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> RewardedVideoController()
            // The !! throws when no activity is held or the held one is finishing or destroyed.
            3 -> UserMessagingPlatform.getConsentInformation(
                ActivityHolder.strategy.get()?.takeUnless { it.isFinishing || it.isDestroyed }!!
            )
            12 -> CoroutineScope(Dispatchers.Main)
            else -> throw IllegalArgumentException("kind $kind")
        }
}
