// Stand-in mapping the R8 name of material3's dark colour tokens (surface roles) onto the real API.
package J

import androidx.compose.material3.darkColorScheme

/** Dark surface tokens as packed colours: a bright, b container, c high, d highest, e low, f lowest, g dim. */
object a_2 {
    private val dark = darkColorScheme()
    @JvmField val a = dark.surfaceBright.value.toLong()
    @JvmField val b = dark.surfaceContainer.value.toLong()
    @JvmField val c = dark.surfaceContainerHigh.value.toLong()
    @JvmField val d = dark.surfaceContainerHighest.value.toLong()
    @JvmField val e = dark.surfaceContainerLow.value.toLong()
    @JvmField val f = dark.surfaceContainerLowest.value.toLong()
    @JvmField val g = dark.surfaceDim.value.toLong()
}
