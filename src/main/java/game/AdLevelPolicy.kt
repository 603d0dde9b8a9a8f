package game

/** The ad policy by level: the first levels are played without interstitials and hint ads. */
class AdLevelPolicy {
    /**
     * Always FREE_LEVELS, 5; nothing here varies the count by level.
     */
    fun levelCount(): Int = FREE_LEVELS

    companion object {
        const val FREE_LEVELS = 5
    }
}
