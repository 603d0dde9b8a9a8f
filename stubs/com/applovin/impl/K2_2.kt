// Stand-in for an R8-outlined helper: a map of one pair.
package com.applovin.impl

object K2_2 {
    @JvmStatic fun <K, V> r(key: K, value: V): Map<K, V> = mapOf(key to value)
}
