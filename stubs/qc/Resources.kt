// Stand-in mapping R8 names of the Compose Multiplatform resources library (resource items, environment, qualifiers, reader local) onto the real API.
package qc

import androidx.compose.runtime.ProvidableCompositionLocal
import fonts.b
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.LocalResourceReader
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.ResourceReader
import org.jetbrains.compose.resources.ThemeQualifier

typealias a_2 = DensityQualifier
typealias c_2 = LanguageQualifier
typealias e_2 = RegionQualifier
typealias f_2 = ResourceEnvironment
typealias l_2 = ResourceItem
typealias m_2 = ThemeQualifier

/** `j_2.g`: the item-to-path lambda that the "more than one file" message joins with. */
object j_2 { @JvmField val g: (ResourceItem) -> CharSequence = { it.b } }

/** `k.b`: LocalResourceReader. */
object k { @JvmField val b: ProvidableCompositionLocal<ResourceReader> = LocalResourceReader }
