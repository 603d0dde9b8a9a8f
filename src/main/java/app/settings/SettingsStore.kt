/*
 * Exposes the app's settings, kept in one SharedPreferences file, as typed properties. Most
 * properties delegate to the three preference delegate classes, each given this store and an
 * index. Each delegate calls back into the typed readers and writers here, which turn the
 * PreferenceKey into its stored name with keyFor.
 */
package app.settings

import appcontext.AppContextHolder
import storage.PreferenceSettings

internal class SettingsStore :
    SettingsSource {
    /**
     * An index only has meaning within its delegate class: index 1 is vibrate in
     * BoolPreferenceDelegate but sound in IntPreferenceDelegate. The delegate class does not fix
     * the value type.
     */
    override var difficultyFlaskAmount: Int by IntPreferenceDelegate(this, 0)
    var styleIndex: Int by MixedPreferenceDelegate(this, 0)
    override var isVibrateOn: Boolean by BoolPreferenceDelegate(this, 1)
    var isSoundOn: Boolean by IntPreferenceDelegate(this, 1)
    override var isSubscribedToNoAds: Boolean by MixedPreferenceDelegate(this, 1)
    var hasExtraResources: Boolean by BoolPreferenceDelegate(this, 2)
    override var sessionCount: Int by IntPreferenceDelegate(this, 2)
    override var lastSessionDate: Long by BoolPreferenceDelegate(this, 0)
    /**
     * Recomputed from the no-ads flag on every read, with no stored value of its own.
     */
    override val isBannerHidden: Boolean get() = isSubscribedToNoAds
    var ratingCounter: Int
        get() = readInt(PreferenceKey.RatingCounter, 0)
        set(value) = writeInt(PreferenceKey.RatingCounter, value)

    private val preferences: PreferenceSettings =
        run {
            // Runs during construction, so AppContextHolder.context must already be set or the !!
            // throws NullPointerException. The delegates above are created first but only touch
            // preferences when accessed.
            val context = AppContextHolder.context!!
            // Mode 0 is Context.MODE_PRIVATE.
            context.getSharedPreferences("${context.packageName}_preferences", 0)!!.run(::PreferenceSettings)
        }

    fun readBoolean(key: PreferenceKey, defaultValue: Boolean): Boolean {
        val prefKey = key.keyFor()
        return preferences.sharedPreferences.getBoolean(prefKey, defaultValue)
    }

    fun readInt(key: PreferenceKey, defaultValue: Int): Int {
        val prefKey = key.keyFor()
        return preferences.sharedPreferences.getInt(prefKey, defaultValue)
    }

    fun readLong(key: PreferenceKey, defaultValue: Long): Long {
        val prefKey = key.keyFor()
        return preferences.sharedPreferences.getLong(prefKey, defaultValue)
    }

    fun writeBoolean(key: PreferenceKey, value: Boolean) {
        val prefKey = key.keyFor()
        val editor = preferences.sharedPreferences.edit().putBoolean(prefKey, value)
        // The commit flag chooses between commit, which writes to disk before returning, and
        // apply, which updates memory and persists in the background.
        if (preferences.commit) editor.commit() else editor.apply()
    }

    fun writeInt(key: PreferenceKey, value: Int) {
        val prefKey = key.keyFor()
        val editor = preferences.sharedPreferences.edit().putInt(prefKey, value)
        if (preferences.commit) editor.commit() else editor.apply()
    }

    fun writeLong(key: PreferenceKey, value: Long) {
        val prefKey = key.keyFor()
        val editor = preferences.sharedPreferences.edit().putLong(prefKey, value)
        if (preferences.commit) editor.commit() else editor.apply()
    }

    /**
     * Renaming a stored name makes existing values unreadable. Since the when has no else, every
     * new PreferenceKey constant needs an entry here.
     */
    private fun PreferenceKey.keyFor(): String = when (this) {
        PreferenceKey.CurrentProgressKey -> "k1_KEY"
        PreferenceKey.MusicVolume -> "k2"
        PreferenceKey.SfxVolume -> "k3"
        PreferenceKey.AreHintsEnabled -> "k4"
        PreferenceKey.AreMistakesBurned -> "k5"
        PreferenceKey.HighestUnlockedLevel -> "k6"
        PreferenceKey.Style -> "k7"
        PreferenceKey.IsVibrateOn -> "k8"
        PreferenceKey.DifficultyFlaskAmount -> "k9"
        PreferenceKey.IsSoundOn -> "k10"
        PreferenceKey.LastSessionTimestamp -> "k11"
        PreferenceKey.SessionCount -> "k12"
        PreferenceKey.HasExtraResources -> "k13"
        PreferenceKey.IsSubscribedToNoAds -> "k14"
        PreferenceKey.DifficultyEasy -> "k15"
        PreferenceKey.DifficultyNormal -> "k16"
        PreferenceKey.DifficultyHard -> "k17"
        PreferenceKey.DifficultyExtreme -> "k18"
        PreferenceKey.RatingCounter -> "k19"
    }

    override fun getString(key: PreferenceKey): String? {
        val prefKey = key.keyFor()
        val p = preferences.sharedPreferences
        // Absent keys yield null, so callers can tell an unset value from a stored one.
        val result = if (p.contains(prefKey)) {
            p.getString(prefKey, "")
        } else {
            null
        }
        return result
    }

    override fun putString(key: PreferenceKey, value: String) {
        val prefKey = key.keyFor()
        val editor = preferences.sharedPreferences.edit().putString(prefKey, value)
        if (preferences.commit) editor.commit() else editor.apply()
    }
}
