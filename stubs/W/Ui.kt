// Stand-in mapping R8 names of Compose ui (Modifier, Alignment, modifier materializing) onto the real API.
package W

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import K.compiled

/** Alignment.Companion constants, by the field order R8 renamed ($$INSTANCE is a). */
object a_2 {
    @JvmField val b: Alignment = Alignment.TopStart
    @JvmField val l: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val n: Alignment.Horizontal = Alignment.Start
    @JvmField val o: Alignment.Horizontal = Alignment.CenterHorizontally
}

/** Modifier.Companion, the empty modifier. */
object i_2 { @JvmField val b: Modifier = Modifier }

/** `m_2.c`: Composer.materializeModifier (@PublishedApi internal). */
object m_2 {
    private val MATERIALIZE = compiled("androidx.compose.ui.ComposedModifierKt", "materializeModifier",
        Modifier::class.java, Composer::class.java, Modifier::class.java)

    @JvmStatic fun c(composer: Composer, modifier: Modifier) = MATERIALIZE.invoke(composer, modifier) as Modifier
}
