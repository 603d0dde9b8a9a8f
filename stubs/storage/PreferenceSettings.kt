// Stand-in for the settings library's SharedPreferences wrapper: the preferences and whether writes commit at once.
package storage

import android.content.SharedPreferences

class PreferenceSettings(val sharedPreferences: SharedPreferences, val commit: Boolean = false)
