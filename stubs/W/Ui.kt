// Stand-in mapping R8 names of Compose ui (modifier materializing) onto the real API.
package W

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import K.compiled

/** `m_2.c`: Composer.materializeModifier (@PublishedApi internal). */
object m_2 {
    private val MATERIALIZE = compiled("androidx.compose.ui.ComposedModifierKt", "materializeModifier",
        Modifier::class.java, Composer::class.java, Modifier::class.java)

    @JvmStatic fun c(composer: Composer, modifier: Modifier) = MATERIALIZE.invoke(composer, modifier) as Modifier
}
