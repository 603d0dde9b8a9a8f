package app.settings

/** Key-value storage of the game's settings and saved games. */
interface SettingsSource {
    /**
     * Nullable, so callers must handle a key with no stored value.
     */
    fun getString(key: PreferenceKey): String?
    fun putString(key: PreferenceKey, value: String)
    val difficultyFlaskAmount: Int
    val isVibrateOn: Boolean
    val isSubscribedToNoAds: Boolean
    val isBannerHidden: Boolean
    var sessionCount: Int
    var lastSessionDate: Long
}
