/*
 * Caches the name g_2.A gives for each KClass in a ConcurrentHashMap. Two threads missing at once
 * may both compute it, and the last write wins.
 */
package reflect

import com.facebook.appevents.g_2
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object KoinClassNameResolver {
    val nameCache = ConcurrentHashMap<KClass<*>, String>()

    fun getCachedName(kClass: KClass<*>): String =
        nameCache[kClass]
            ?: g_2.A(kClass).name.also { nameCache[kClass] = it }
}
