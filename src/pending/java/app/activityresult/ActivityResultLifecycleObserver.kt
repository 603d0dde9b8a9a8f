/*
 * Ties one registry key's result callback to a lifecycle. On start it registers the callback with
 * its contract and hands over any results stored under the key. On stop it unregisters the
 * callback, and on destroy it clears the key's registry state. All state lives in the shared
 * registry maps, keyed by key.
 */
package app.activityresult

import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.contract.ActivityResultContract
import com.facebook.internal.z_2

internal class ActivityResultLifecycleObserver(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val callback: ActivityResultCallback<Any?>,
    private val contract: ActivityResultContract<*, *>,
) : LifecycleEventObserver{
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            // The callback is registered first, so results that arrive after this point can reach
            // it.
            registry.callbacks.put(key, CallbackAndContract(contract, callback))
            if (registry.pendingResults.containsKey(key)) {
                val parsedResult = registry.pendingResults[key]
                // The entry is removed before the callback runs, so each stored result is
                // delivered only once.
                registry.pendingResults.remove(key)
                callback.onActivityResult(parsedResult)
            }
            val activityResult =
                z_2.n0(registry.pendingResultsBundle, key) as ActivityResult?
            if (activityResult != null) {
                registry.pendingResultsBundle.remove(key)
                // Raw bundle results go through the contract's parseResult first, while
                // pendingResults entries are passed on exactly as they were stored.
                callback.onActivityResult(
                    contract.parseResult(
                        activityResult.resultCode,
                        activityResult.data
                    )
                )
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            registry.callbacks.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            // A key that is still in launchedKeys keeps its request-code mapping in both
            // directions.
            if (!registry.launchedKeys.contains(key)) {
                val code = registry.keyToCode.remove(key)
                if (code != null) {
                    registry.codeToKey.remove(code)
                }
            }
            registry.callbacks.remove(key)
            // Results that were never delivered before destroy are logged and then discarded.
            if (registry.pendingResults.containsKey(key)) {
                Log.w(
                    "ActivityResultRegistry",
                    "Dropping pending result for request " + key + ": " + registry.pendingResults[key]
                )
                registry.pendingResults.remove(key)
            }
            if (registry.pendingResultsBundle.containsKey(key)) {
                Log.w(
                    "ActivityResultRegistry",
                    "Dropping pending result for request $key: ${
                        z_2.n0(registry.pendingResultsBundle, key) as ActivityResult?
                    }")
                registry.pendingResultsBundle.remove(key)
            }
            val entry = registry.lifecycleEntries[key]
            if (entry != null) {
                // Every observer recorded for this key is detached from its lifecycle before the
                // entry is dropped.
                for (observer in entry.observers) {
                    entry.lifecycle.removeObserver(observer)
                }
                entry.observers.clear()
                registry.lifecycleEntries.remove(key)
            }
        }
    }
}
