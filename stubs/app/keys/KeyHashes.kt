// Stand-in mapping the decompiler's invented name for the compound-key-hash write onto the real Compose runtime.
package app.keys

import androidx.compose.runtime.Composer

object KeyHashes {
    @JvmStatic fun <T> apply(remembered: Int, composer: Composer, value: Int, block: T.(Int) -> Unit) =
        t.d_2.l<T>(remembered, composer, value) { node, hash -> node.block(hash) }
}
