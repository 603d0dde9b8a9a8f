/*
 * Stores the init response as one JSON entry in plain KeyValueStorage under its own key. Save
 * writes it with the largest Int as the ttl, and load reads it back with no age check.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.KeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

internal class InitResponseCache(private val keyValueStorage: KeyValueStorage) : JsonCache {

    override fun load(): JSONObject? {
        return try {
            keyValueStorage.get(INIT_RESPONSE_KEY).first.also {
                // A null read removes the key. Errors are logged and treated as no cached value.
                if (it == null) {
                    keyValueStorage.remove(INIT_RESPONSE_KEY)
                }
            }
        } catch (throwable: Throwable) {
            Log.log(throwable)
            null
        }
    }

    override fun save(json: JSONObject) {
        keyValueStorage.put(Int.MAX_VALUE, INIT_RESPONSE_KEY, json.toString(), System.currentTimeMillis())
    }

    private companion object {
        const val INIT_RESPONSE_KEY = "init_response"
    }
}
