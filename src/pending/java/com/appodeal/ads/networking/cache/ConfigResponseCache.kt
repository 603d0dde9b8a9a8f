/*
 * Keeps the last config response as a single JSON entry in timed storage under a fixed key. Save
 * overwrites it with the largest Int as the ttl and stamps the current time. Load returns it
 * without checking its age.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.TimedKeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

internal class ConfigResponseCache(private val keyValueStorage: TimedKeyValueStorage) : JsonCache {

    override fun load(): JSONObject? {
        return try {
            keyValueStorage.get(CONFIG_RESPONSE_KEY).first.also {
                // A null value means nothing usable is stored, so the key is dropped. Any thrown
                // error is logged and also reads as a cache miss.
                if (it == null) {
                    keyValueStorage.remove(CONFIG_RESPONSE_KEY)
                }
            }
        } catch (throwable: Throwable) {
            Log.log(throwable)
            null
        }
    }

    override fun save(json: JSONObject) {
        keyValueStorage.put(
            ttl = Int.MAX_VALUE,
            key = CONFIG_RESPONSE_KEY,
            value = json.toString(),
            timeMillis = System.currentTimeMillis()
        )
    }

    private companion object {
        const val CONFIG_RESPONSE_KEY = "config_response"
    }
}
