/*
 * Backs one settings property per instance; the index given at construction picks the key, its
 * default and the type read back. getValue reads through SettingsStore's typed readers and casts
 * the result to T, so the property must be Long for index 0 and Boolean for any other index.
 * setValue goes through SettingsStore's writers.
 */
package app.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference delegate chosen by index: 1 = isVibrateOn, 0 = lastSessionDate, 2 = hasExtraResources.
 */
internal class BoolPreferenceDelegate<T : Any>(private val settings: SettingsStore, private val kIdx: Int) :
    ReadWriteProperty<SettingsStore, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: SettingsStore, property: KProperty<*>): T = readValue() as T

    private fun readValue(): Any {
        val defaultResult: Any
        val key: PreferenceKey
        when (kIdx) {
            1 -> {
                key = PreferenceKey.IsVibrateOn
                defaultResult = true
                // The reader is picked from the default's runtime class. With the Boolean default
                // true, readBoolean runs, so an unset key reads as true.
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
            0 -> {
                key = PreferenceKey.LastSessionTimestamp
                defaultResult = 0L
                return settings.readLong(key, defaultResult)
            }
            else -> {
                key = PreferenceKey.HasExtraResources
                defaultResult = false
                return settings.readBoolean(key, defaultResult)
            }
        }
    }

    override fun setValue(thisRef: SettingsStore, property: KProperty<*>, value: T) {
        val key: PreferenceKey
        when (kIdx) {
            1 -> {
                key = PreferenceKey.IsVibrateOn
                // The writer follows the value's runtime type. Anything that is neither Long nor
                // Int is cast to Boolean, which throws ClassCastException for other types.
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    is Int -> settings.writeInt(key, value)
                    else -> settings.writeBoolean(key, value as Boolean)
                }
            }
            0 -> {
                key = PreferenceKey.LastSessionTimestamp
                // Any Number is converted to Long before storing. For example, an Int 1700 is
                // stored as 1700L.
                settings.writeLong(key, (value as Number).toLong())
            }
            else -> {
                // Reached by every index other than 0 and 1, not just 2.
                key = PreferenceKey.HasExtraResources
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    is Int -> settings.writeInt(key, value)
                    else -> settings.writeBoolean(key, value as Boolean)
                }
            }
        }
    }
}
