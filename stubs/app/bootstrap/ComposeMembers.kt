// Stand-in mapping the Composer member names that ThemeScreenContent calls onto the real Compose runtime.
package app.bootstrap

import androidx.compose.runtime.Composer

fun Composer.isSkipping() = skipping
fun Composer.currentLocals() = currentCompositionLocalMap
fun Composer.startGroup(key: Int) = startReplaceGroup(key)
/** ComposerImpl.end(isNode): endNode or endReplaceGroup. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
