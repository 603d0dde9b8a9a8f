/*
 * Wraps the rewarded-video finish callback. Case 0 grants the reward with target(true), then logs
 * "ad_rewarded_shown" with the placement id through first's analytics. Any other caseId throws
 * IllegalArgumentException, and fields of the wrong type fail with ClassCastException on invoke.
 */
package app.billing

/**
 * Runs one of several captured actions, selected by [caseId].
 */
class SwitchAction(
    val target: Any,
    val first: Any,
    val second: Any,
    private val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseId) {
            0 -> {
                (target as (Boolean) -> Unit).invoke(true)
                (first as AdController).analytics.logEvent(
                    "ad_rewarded_shown",
                    mapOf("placement" to (second as RewardedPlacement).id),
                )
                Unit
            }
            else -> throw IllegalArgumentException("caseId $caseId")
        }
}
