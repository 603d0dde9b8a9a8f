/*
 * Picks one font file for the bricolage grotesque extra bold resource by matching file qualifiers
 * against the current locale, night mode and screen density, loads it from the app assets as a
 * one-font family and builds a typography from it, which t_2.a receives together with
 * ColorSchemes.darkScheme and the caller's content. The qualifier set is remembered per locale,
 * night mode and density, and the chosen path is remembered per qualifier set and catalog, so
 * matching reruns only when those inputs change. Selection narrows by language, region, theme and
 * then density, stopping early at the region and theme steps when exactly one file is left.
 */
package fonts

import D0.D_2
import H.K_2
import H.j_2
import H.l_2
import H.t_2
import H0.w_2
import H0.x_2
import H0.y_2
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.ThemeQualifier
import qc.f_2
import qc.k
import resources.FontRes
import resources.bricolageGrotesqueExtraBold
import w0.J_2

object ColorSchemes {
    init {
        // The light colour scheme is built, but its result is never used.
        l_2.b(
            lightPrimary,
            lightOnPrimary,
            lightPrimaryContainer,
            lightOnPrimaryContainer,
            lightInversePrimary,
            lightSecondary,
            lightOnSecondary,
            lightSecondaryContainer,
            lightOnSecondaryContainer,
            lightTertiary,
            lightOnTertiary,
            lightTertiaryContainer,
            lightOnTertiaryContainer,
            lightBackground,
            lightOnBackground,
            lightSurface,
            lightOnSurface,
            lightSurfaceVariant,
            lightOnSurfaceVariant,
            lightSurfaceTint,
            lightInverseSurface,
            lightInverseOnSurface,
            lightError,
            lightOnError,
            lightErrorContainer,
            lightOnErrorContainer,
            lightOutline,
            lightOutlineVariant,
            lightScrim,
            -536870912,
        )
    }

    // Dark colour scheme applied by ProvideAppFont.
    val darkScheme = j_2(
        darkPrimary,
        darkOnPrimary,
        darkPrimaryContainer,
        darkOnPrimaryContainer,
        darkInversePrimary,
        darkSecondary,
        darkOnSecondary,
        darkSecondaryContainer,
        darkOnSecondaryContainer,
        darkTertiary,
        darkOnTertiary,
        darkTertiaryContainer,
        darkOnTertiaryContainer,
        darkBackground,
        darkOnBackground,
        darkSurface,
        darkOnSurface,
        darkSurfaceVariant,
        darkOnSurfaceVariant,
        darkSurfaceTint,
        darkInverseSurface,
        darkInverseOnSurface,
        darkError,
        darkOnError,
        darkErrorContainer,
        darkOnErrorContainer,
        darkOutline,
        darkOutlineVariant,
        darkScrim,
        J.a_2.a,
        J.a_2.g,
        J.a_2.b,
        J.a_2.c,
        J.a_2.d,
        J.a_2.e,
        J.a_2.f,
    )
}

// The dark colour scheme is always applied, whatever darkTheme is.
@Composable
fun ProvideAppFont(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
) {
    // Catalog of candidate files for this one resource; the filters below read each item's a as
    // its qualifiers, and the chosen item's b becomes the asset path.
    val fontCatalog = FontRes.bricolageGrotesqueExtraBold
    val fontWeight = FontWeight.Normal
    k.b.current
    // Only the first entry of the list from n() is used, and its a supplies the language and
    // country for the qualifiers.
    val locale = J0.c_2.a.n().b[0]
    // Night mode comes from the night bits of uiMode, not from the darkTheme parameter, so the
    // theme qualifier follows that configuration.
    val isDark = (J_2.a.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
        Configuration.UI_MODE_NIGHT_YES
    val density = LocalDensity.current
    // f_2 gets language, region, theme and density in that order, and the filters below read them
    // back as a, b, c and d.
    val composeFont = remember(locale, isDark, density) {
        f_2(
            LanguageQualifier(locale.a.language),
            RegionQualifier(locale.a.country),
            if (isDark) ThemeQualifier.DARK else ThemeQualifier.LIGHT,
            density.density.toDouble().run {
                // Each bound is inclusive: a density of 2.0 maps to XHDPI, 2.625 to XXHDPI, and
                // anything above 3.0 to XXXHDPI.
                when {
                    this <= 0.75 -> DensityQualifier.LDPI
                    this <= 1.0 -> DensityQualifier.MDPI
                    this <= 1.5 -> DensityQualifier.HDPI
                    this <= 2.0 -> DensityQualifier.XHDPI
                    this <= 3.0 -> DensityQualifier.XXHDPI
                    else -> DensityQualifier.XXXHDPI
                }
            },
        )
    }
    // Candidate selection throws when no file or more than one file matches.
    val path = remember(composeFont, fontCatalog) {
        val fontFiles = fontCatalog.a.toList()
        val languageFiltered = fontFiles
            .filter { catalogFont -> catalogFont.a.any { it == composeFont.a } }
        // Fallback chain: language and region both match, else language files without a region
        // qualifier, else files with neither qualifier; for fr-CA with files for fr and fr-FR, the
        // plain fr file is kept.
        val regionFiltered = languageFiltered.filter { catalogFont ->
            catalogFont.a.any { it == composeFont.b }
        }.takeIf { it.isNotEmpty() }
            ?: languageFiltered.filter { catalogFont ->
                catalogFont.a.none { it is RegionQualifier }
            }.takeIf { it.isNotEmpty() }
            ?: fontFiles.filter { catalogFont ->
                catalogFont.a.none { it is LanguageQualifier || it is RegionQualifier }
            }
        // A single remaining file is taken without looking at theme or density.
        val selected = if (regionFiltered.size == 1) {
            regionFiltered.single()
        } else {
            // A theme match comes first, otherwise files with no theme qualifier.
            val themeFiltered = regionFiltered.filter { catalogFont ->
                catalogFont.a.any { it == composeFont.c }
            }.takeIf { it.isNotEmpty() }
                ?: regionFiltered.filter { catalogFont ->
                    catalogFont.a.none { it.javaClass == ThemeQualifier::class.java }
                }
            if (themeFiltered.size == 1) {
                themeFiltered.single()
            } else {
                // Density buckets whose b is at least the current one are tried in ascending b
                // order, and the first bucket with any file ends the loop.
                var densitiesFiltered = emptyList<ResourceItem>()
                for (density in DensityQualifier.entries
                    .filter { it.b >= composeFont.d.b }
                    .sortedBy { it.b }) {
                    densitiesFiltered = themeFiltered
                        .filter { catalogFont -> catalogFont.a.any { it == density } }
                    if (densitiesFiltered.isNotEmpty()) {
                        break
                    }
                }
                // Only when no equal or larger bucket has a file are the smaller ones tried, from
                // the largest b downwards, leaving LDPI out of this pass.
                if (densitiesFiltered.isEmpty()) {
                    for (density in (DensityQualifier.entries - DensityQualifier.LDPI)
                        .filter { it.b < composeFont.d.b }
                        .sortedByDescending { it.b }) {
                        densitiesFiltered = themeFiltered
                            .filter { catalogFont -> catalogFont.a.any { it == density } }
                        if (densitiesFiltered.isNotEmpty()) {
                            break
                        }
                    }
                    // Last resort: files without any density qualifier, and only when there are
                    // none, the LDPI files.
                    if (densitiesFiltered.isEmpty()) {
                        densitiesFiltered = themeFiltered.filter { catalogFont ->
                            catalogFont.a.none { it is DensityQualifier }
                        }
                            .takeIf { it.isNotEmpty() }
                            ?: themeFiltered.filter { catalogFont ->
                                catalogFont.a.any { it == DensityQualifier.LDPI }
                            }
                    }
                }
                // No files fails through check and two or more fail through error, both as
                // IllegalStateException naming the resource; the second message lists every file
                // via qc.j_2.g.
                if (densitiesFiltered.size != 1) {
                    check(densitiesFiltered.isNotEmpty()) {
                        "Resource with ID='font:bricolage_grotesque_extra_bold' not found"
                    }
                    error(
                        "Resource with ID='font:bricolage_grotesque_extra_bold' has more than one file: " +
                            densitiesFiltered.joinToString(transform = qc.j_2.g)
                    )
                }
                densitiesFiltered.single()
            }
        }
        // The remembered result is just the path, so the loading below does no further matching.
        selected.b
    }
    val ctx = J_2.b.current
    val assets = ctx.assets
    val emptySettings = arrayOf<FontVariation.Setting>()
    val weightValue = fontWeight.b
    // The weight and the italic value are range-checked before being handed to x_2 and w_2, and
    // both results go into the settings list passed to y_2.
    require(weightValue in 1..1000) { "'wght' value must be in [1, 1000]. Actual: $weightValue" }
    val weightSetting = x_2(weightValue)
    // Italic is fixed at 0, the lower end of the allowed 0..1 range.
    val italic = 0f
    require(italic in 0f..1f) { "'ital' must be in 0.0f..1.0f. Actual: $italic" }
    val italicSetting = w_2(italic)
    // The family holds a single entry, built from the asset manager, the selected path, fontWeight
    // and the combined settings.
    val fontFamily = H0.p_2(
        arrayOf(
            H0.a_2(assets, path, fontWeight, 0, y_2(weightSetting, italicSetting, *emptySettings)),
        ).asList()
    )
    // Each of the six styles passed to K_2 is built from the same family with the same argument,
    // so they all use the selected file.
    val typography = K_2(
        D_2(fontFamily, 16777183),
        D_2(fontFamily, 16777183),
        D_2(fontFamily, 16777183),
        D_2(fontFamily, 16777183),
        D_2(fontFamily, 16777183),
        D_2(fontFamily, 16777183),
        28735,
    )
    // Content is passed to t_2.a together with ColorSchemes.darkScheme and the typography built
    // here.
    t_2.a(ColorSchemes.darkScheme, null, typography, content)
}
