// Stand-in mapping R8 names of the Compose Multiplatform resources library (environment, item paths, reader local) onto the real API.
package qc

import androidx.compose.runtime.ProvidableCompositionLocal
import fonts.b
import org.jetbrains.compose.resources.LocalResourceReader
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.ResourceReader

/** `f_2(language, region, theme, density)`: ResourceEnvironment, whose constructor is internal to the library. */
typealias f_2 = ResourceEnvironment

/** `j_2.g`: the item-to-path lambda that the "more than one file" message joins with. */
object j_2 { @JvmField val g: (ResourceItem) -> CharSequence = { it.b } }

/** `k.b`: LocalResourceReader. */
object k { @JvmField val b: ProvidableCompositionLocal<ResourceReader> = LocalResourceReader }
