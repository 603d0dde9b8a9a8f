// Stand-in for the app's generated Compose resource accessors (Res.font): the font resource and its one bundled file.
package resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.ResourceItem

private const val MD = "composeResources/watersort.composeapp.generated.resources/"

object FontRes

private val bricolageGrotesqueExtraBoldResource = FontResource(
    "font:bricolage_grotesque_extra_bold",
    setOf(ResourceItem(setOf(), "${MD}font/bricolage_grotesque_extra_bold.ttf", -1, -1)),
)

val FontRes.bricolageGrotesqueExtraBold: FontResource get() = bricolageGrotesqueExtraBoldResource
