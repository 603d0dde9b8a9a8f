// Stand-in for androidx.activity (not served for the JVM): an Activity that owns view models,
// dispatches back presses to its callbacks and permission results to its launchers, and hosts a
// Compose Multiplatform scene (see compose/SetContent.kt).
package androidx.activity

import android.app.Activity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

open class ComponentActivity : Activity(), ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    override val viewModelStore = ViewModelStore()
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {}
    override val defaultViewModelCreationExtras: CreationExtras get() = MutableCreationExtras()

    val onBackPressedDispatcher = OnBackPressedDispatcher { super.onBackPressed() }

    /** The scene that setContent composes into. */
    var scene: ImageComposeScene? = null

    private val launchers = mutableListOf<Pair<ActivityResultContract<*, *>, ActivityResultCallback<*>>>()

    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>,
    ): ActivityResultLauncher<I> {
        // The request code is the launcher's registration index (0 for the first), whereas
        // androidx generates codes through its result registry.
        val requestCode = launchers.size
        launchers += contract to callback
        return object : ActivityResultLauncher<I>() {
            override fun launch(input: I) = contract.launch(this@ComponentActivity, input, requestCode)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val (contract, callback) = launchers.getOrNull(requestCode) ?: return
        (callback as ActivityResultCallback<Any?>).onActivityResult(contract.parsePermissionResult(grantResults))
    }

    @Deprecated("Dispatches to the registered callbacks")
    override fun onBackPressed() = onBackPressedDispatcher.onBackPressed()

    override fun onDestroy() {
        super.onDestroy()
        scene?.close()
        // Clears the view models on every destroy, whereas androidx keeps them across
        // configuration changes.
        viewModelStore.clear()
    }
}

abstract class OnBackPressedCallback(var isEnabled: Boolean) {
    abstract fun handleOnBackPressed()
}

class OnBackPressedDispatcher(private val fallback: () -> Unit) {
    private val callbacks = mutableListOf<OnBackPressedCallback>()

    /**
     * Callbacks cannot be removed here, unlike androidx, whose callbacks have remove().
     */
    fun addCallback(callback: OnBackPressedCallback) { callbacks += callback }

    fun onBackPressed() = callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed() ?: fallback()
}

fun OnBackPressedDispatcher.addCallback(
    enabled: Boolean = true,
    onBackPressed: OnBackPressedCallback.() -> Unit,
): OnBackPressedCallback = object : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = onBackPressed()
}.also(::addCallback)
