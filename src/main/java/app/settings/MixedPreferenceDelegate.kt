package app.settings

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Preference delegate chosen by index: 0 = styleIndex, 1 = isSubscribedToNoAds.
 */
internal class MixedPreferenceDelegate(private val settings: SettingsStore, private val kIdx: Int) :
    ReadWriteProperty<SettingsStore, Any> {
    /**
     * Index 1 reads a Boolean and index 0 reads an Int, so this delegate's value type depends on
     * kIdx.
     */
    override fun getValue(thisRef: SettingsStore, property: KProperty<*>): Any {
        val defaultResult: Any
        val key: PreferenceKey
        when (kIdx) {
            1 -> {
                key = PreferenceKey.IsSubscribedToNoAds
                defaultResult = false
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
            0 -> {
                key = PreferenceKey.Style
                // The default -1 is an Int, so this uses readInt. SharedPreferences throws
                // ClassCastException if the key was stored as a long.
                defaultResult = -1
                return when (defaultResult::class) {
                    Long::class -> settings.readLong(key, defaultResult as Long)
                    Int::class -> settings.readInt(key, defaultResult as Int)
                    Boolean::class -> settings.readBoolean(key, defaultResult as Boolean)
                    else -> error("Unknown type")
                }
            }
        }
        throw NullPointerException()
    }

    /**
     * Only index 0 is writable. Any other index throws.
     */
    override fun setValue(thisRef: SettingsStore, property: KProperty<*>, value: Any) {
        val key: PreferenceKey
        when (kIdx) {
            0 -> {
                key = PreferenceKey.Style
                when (value) {
                    is Long -> settings.writeLong(key, value)
                    else -> settings.writeInt(key, (value as Number).toInt())
                }
            }
            // The other indexes are never written.
            else -> throw NullPointerException()
        }
    }
}
