/*
 * Backs either the style index or the no-ads subscription flag, chosen by the index given at
 * construction. Reads return the stored value, or a fixed default, through SettingsStore's typed
 * readers and are cast to T. Index 0 must therefore back an Int property and index 1 a Boolean
 * one.
 */
package app.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference delegate chosen by index: 0 = styleIndex, 1 = isSubscribedToNoAds.
 */
internal class MixedPreferenceDelegate<T : Any>(private val settings: SettingsStore, private val kIdx: Int) :
    ReadWriteProperty<SettingsStore, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: SettingsStore, property: KProperty<*>): T = readValue() as T

    private fun readValue(): Any {
        val defaultResult: Any
        val key: PreferenceKey
        when (kIdx) {
            1 -> {
                key = PreferenceKey.IsSubscribedToNoAds
                defaultResult = false
                // The Boolean default false selects readBoolean, so the flag reads false until
                // something is stored.
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
            0 -> {
                key = PreferenceKey.Style
                // An unset style reads as -1 through readInt.
                defaultResult = -1
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
        }
        // Reached only for an index other than 0 or 1, since both branches return.
        throw NullPointerException()
    }

    /**
     * Index 0 writes the style as an int, index 1 the no-ads flag as a boolean.
     */
    override fun setValue(thisRef: SettingsStore, property: KProperty<*>, value: T) {
        // Unlike the read path, any index other than 0 falls to the no-ads branch. A non-Boolean
        // value there throws ClassCastException.
        val key: PreferenceKey
        when (kIdx) {
            0 -> {
                key = PreferenceKey.Style
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    else -> settings.writeInt(key, (value as Number).toInt())
                }
            }
            else -> {
                key = PreferenceKey.IsSubscribedToNoAds
                settings.writeBoolean(key, value as Boolean)
            }
        }
    }
}
