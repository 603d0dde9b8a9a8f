// Stand-in mapping R8 field names that the font code reads on the Compose resources library (resource items, environment, density) onto the real API.
package fonts

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.Qualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.Resource
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.ThemeQualifier
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** The library's internal getters are public on the JVM as `get<Name>$library`. */
private fun <T> internalGetter(owner: Class<*>, name: String, type: Class<T>): (Any) -> T {
    val handle = MethodHandles.publicLookup().findVirtual(owner, "get$name\$library", MethodType.methodType(type))
    return { type.cast(handle.invoke(it)) }
}

private val ITEMS = internalGetter(Resource::class.java, "Items", Set::class.java)
private val QUALIFIERS = internalGetter(ResourceItem::class.java, "Qualifiers", Set::class.java)
private val PATH = internalGetter(ResourceItem::class.java, "Path", String::class.java)
private val LANGUAGE = internalGetter(ResourceEnvironment::class.java, "Language", LanguageQualifier::class.java)
private val REGION = internalGetter(ResourceEnvironment::class.java, "Region", RegionQualifier::class.java)
private val THEME = internalGetter(ResourceEnvironment::class.java, "Theme", ThemeQualifier::class.java)
private val DENSITY = internalGetter(ResourceEnvironment::class.java, "Density", DensityQualifier::class.java)

/** Resource `a`: its items. */
@Suppress("UNCHECKED_CAST")
val Resource.a: Set<ResourceItem> get() = ITEMS(this) as Set<ResourceItem>

/** ResourceItem `a`: its qualifiers; `b`: its path. */
@Suppress("UNCHECKED_CAST")
val ResourceItem.a: Set<Qualifier> get() = QUALIFIERS(this) as Set<Qualifier>
val ResourceItem.b: String get() = PATH(this)

/** ResourceEnvironment `a` language, `b` region, `c` theme, `d` density. */
val ResourceEnvironment.a: LanguageQualifier get() = LANGUAGE(this)
val ResourceEnvironment.b: RegionQualifier get() = REGION(this)
val ResourceEnvironment.c: ThemeQualifier get() = THEME(this)
val ResourceEnvironment.d: DensityQualifier get() = DENSITY(this)

/** DensityQualifier `b`: its dpi. */
val DensityQualifier.b: Int get() = dpi
