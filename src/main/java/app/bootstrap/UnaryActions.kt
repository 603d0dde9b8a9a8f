/*
 * Runs one of two single-argument callbacks, picked by kind, against the captured value. Kind 9
 * maps a chosen ThemeStyle to a theme name, logs a "style" analytics event, saves the style's
 * ordinal in settings and publishes it to selectedStyle; kind 10 reports a successful rating. Any
 * other kind throws.
 */
package app.bootstrap

import app.analytics.Analytics
import app.rating.RatingListener
import app.rating.RatingResult
import app.settings.SettingsStore
import app.theme.ThemeStyle
import app.themescreen.ThemeViewModel
import com.applovin.impl.K2_2

// Single-argument callbacks; kind selects which body runs on the captured value.
class UnaryActions(val captured: Any?, val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        9 -> {
            val style = arg as ThemeStyle
            val viewModel = captured as ThemeViewModel
            // Only ordinals 0 to 8 have names. For example, ordinal 5 maps to "Wood", while any
            // other ordinal throws before anything is logged or saved.
            val theme = when (style.ordinal) {
                0 -> "Roses"
                1 -> "Bike"
                2 -> "CityColumns"
                3 -> "ManUmbrella"
                4 -> "Gekko"
                5 -> "Wood"
                6 -> "Cranberries"
                7 -> "Toys"
                8 -> "Black"
                else -> throw NoWhenBranchMatchedException()
            }
            val map = K2_2.r("theme", theme)
            (viewModel.analytics as Analytics).logEvent("style", map)
            // The ordinal, not the name, is persisted, so the stored index depends on the enum
            // order.
            val settings = viewModel.settings as SettingsStore
            settings.styleIndex = style.ordinal
            viewModel.selectedStyle.value = style
            Unit
        }
        10 -> {
            (captured as RatingListener).onResult(RatingResult.SUCCESSFULLY_RATED)
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
