/*
 * Backs one settings property per instance; the index given at construction picks the key, its
 * default and the type read back. Reads go through SettingsStore's typed readers and are cast to
 * T, so the property must be Boolean for index 1 and Int for indexes 0 and 2.
 */
package app.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference delegate chosen by index: 1 = isSoundOn, 0 = difficultyFlaskAmount, 2 = sessionCount.
 */
internal class IntPreferenceDelegate<T : Any>(private val settings: SettingsStore, private val kIdx: Int) :
    ReadWriteProperty<SettingsStore, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: SettingsStore, property: KProperty<*>): T = readValue() as T

    private fun readValue(): Any {
        val defaultResult: Any
        val key: PreferenceKey
        when (kIdx) {
            1 -> {
                key = PreferenceKey.IsSoundOn
                defaultResult = true
                // The default's runtime class picks the reader. Here true selects readBoolean, so
                // sound counts as on until a value is stored.
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
            0 -> {
                key = PreferenceKey.DifficultyFlaskAmount
                // An unset difficulty flask amount reads as 4 through readInt, since this default
                // is an Int.
                defaultResult = 4
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
            2 -> {
                key = PreferenceKey.SessionCount
                // A session count that was never stored reads as 0.
                defaultResult = 0
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
        }
        // Only reached when the index is not 0, 1 or 2, since every branch above returns.
        throw NullPointerException()
    }

    override fun setValue(thisRef: SettingsStore, property: KProperty<*>, value: T) {
        val key: PreferenceKey
        // Indexes other than 0, 1 and 2 match no branch, so the write is silently dropped.
        when (kIdx) {
            2 -> {
                key = PreferenceKey.SessionCount
                // Long values keep their type. Any other Number is truncated by toInt, so 3.9
                // becomes 3, and a value that is not a number throws ClassCastException.
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    else -> settings.writeInt(key, (value as Number).toInt())
                }
            }
            1 -> {
                key = PreferenceKey.IsSoundOn
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    is Int -> settings.writeInt(key, value)
                    else -> settings.writeBoolean(key, value as Boolean)
                }
            }
            0 -> {
                key = PreferenceKey.DifficultyFlaskAmount
                // Same conversion as the session count: a Long is kept as Long, and any other
                // Number is stored as Int.
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    else -> settings.writeInt(key, (value as Number).toInt())
                }
            }
        }
    }
}
