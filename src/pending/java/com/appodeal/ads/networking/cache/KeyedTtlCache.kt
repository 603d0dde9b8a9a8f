/*
 * Caches one JSON object under the caller's key with an expiry. Save takes the ttl from the
 * object's "wst" field, and load deletes entries that are missing or too old.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.TimedKeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

internal class KeyedTtlCache(private val key: String, private val keyValueStorage: TimedKeyValueStorage) : JsonCache {

    override fun load(): JSONObject? = try {
        val (value, timestamp, ttl) = keyValueStorage.get(key)
        // The ttl is compared to a millisecond age. For example, with a save at 1000 and a ttl of
        // 500, a load at 1600 sees an age of 600, which is over 500, so the entry is removed and
        // null is returned.
        if (value == null || System.currentTimeMillis() - timestamp > ttl) {
            keyValueStorage.remove(key)
            null
        } else value
    } catch (throwable: Throwable) {
        Log.log(throwable)
        null
    }

    override fun save(json: JSONObject) {
        keyValueStorage.put(
            // falls back to one day in milliseconds
            ttl = json.optInt("wst", 86400000),
            key = key,
            value = json.toString(),
            timeMillis = System.currentTimeMillis()
        )
    }
}
