// Stand-in mapping the decompiler's invented name for Updater.set onto the real Compose runtime.
package app.composer

import androidx.compose.runtime.Composer

object NodeUpdates {
    @JvmStatic fun <T, V> update(composer: Composer, value: V, block: T.(V) -> Unit) = K.d_2.L(composer, value, block)
}
