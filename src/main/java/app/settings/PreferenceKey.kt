/*
 * Names the keys that SettingsSource.getString and putString take for the stored settings and
 * saved games.
 */
package app.settings

enum class PreferenceKey {
    CurrentProgressKey, MusicVolume, SfxVolume, AreHintsEnabled, AreMistakesBurned, HighestUnlockedLevel,
    Style, IsVibrateOn, DifficultyFlaskAmount, IsSoundOn, LastSessionTimestamp, SessionCount,
    HasExtraResources, IsSubscribedToNoAds, DifficultyEasy, DifficultyNormal, DifficultyHard, DifficultyExtreme,
    RatingCounter,
}
