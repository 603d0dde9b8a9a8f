/*
 * Supplies label content for a Button's RowScope in two variants selected by kind, exposed as the
 * two companion instances. Kind 0 shows the development_rights string at size 16 in ColorScheme g,
 * using the FontFamily taken from Typography k. Kind 1 opens a node whose measure policy comes
 * from TopStart and emits the owner string twice at size 30. The first copy is shifted by 2 and
 * uses ColorScheme q; the second copy has no modifier and uses ColorScheme l.
 */
package app.menu

import H.J_2
import a.a_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.font.FontFamily
import com.facebook.internal.z_2
import plus.yeti.watersort.android.R

class TextColumnContent(@JvmField val kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        `$this$Button`: RowScope,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        when (kind) {
            0 -> {
                // When the bits of $changed masked with 0x11 equal 16 and y() returns true, L()
                // replaces drawing the label.
                if ((`$changed` and 0x11) == 16 && `$composer`.y()) {
                    `$composer`.L()
                } else {
                    val text = z_2.b1(R.string.development_rights, `$composer`)
                    val style: FontFamily = (`$composer`.k(H.L_2.a) as Typography).k.a.f
                    val fontSize = a_2.o0(16)
                    J_2.b(
                        text, null, (`$composer`.k(H.l_2.a) as ColorScheme).g, fontSize, null, null, style, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, `$composer`, 3072, 0, 130994
                    )
                }
            }
            else -> {
                // Same skip test as kind 0.
                if ((`$changed` and 0x11) == 16 && `$composer`.y()) {
                    `$composer`.L()
                } else {
                    // Box node holding the label twice; the first copy is offset and drawn as a shadow
                    val modifier = Modifier
                    // Node setup follows the same T(), M, L and compound key sequence as the
                    // column in ChoiceListContent, here with a TopStart policy.
                    val measurePolicy: MeasurePolicy = y.i_2.d(Alignment.TopStart, false)
                    val compoundKey = `$composer`.N
                    val localMap: CompositionLocalMap = `$composer`.m()
                    val materialized: Modifier = W.m_2.c(`$composer`, modifier)
                    val factory: v0.e_2 = v0.f_2.b
                    `$composer`.T()
                    if (`$composer`.M) {
                        `$composer`.l(factory)
                    } else {
                        `$composer`.c0()
                    }
                    K.d_2.L(`$composer`, measurePolicy, v0.f_2.f)
                    K.d_2.L(`$composer`, localMap, v0.f_2.e)
                    val setCompoundKey: v0.d_2 = v0.f_2.g
                    if (`$composer`.M || `$composer`.H() != compoundKey) {
                        t.d_2.l(compoundKey, `$composer`, compoundKey, setCompoundKey)
                    }
                    K.d_2.L(`$composer`, materialized, v0.f_2.d)
                    // shadowOffset 2 is passed as both arguments of a_2.c on the plain Modifier.
                    val shadowOffset = 2f
                    val shadowModifier: Modifier =
                        androidx.compose.foundation.layout.a_2.c(modifier, shadowOffset, shadowOffset)
                    val text = z_2.b1(R.string.owner, `$composer`)
                    val fontSize = a_2.o0(30)
                    val colors: ProvidableCompositionLocal<*> = H.l_2.a
                    val shadowColor = (`$composer`.k(colors) as ColorScheme).q
                    val typography: ProvidableCompositionLocal<*> = H.L_2.a
                    J_2.b(
                        text, shadowModifier, shadowColor, fontSize, null, null,
                        (`$composer`.k(typography) as Typography).k.a.f, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, `$composer`, 3120, 0, 130992
                    )
                    // The second copy repeats the string, size and font family so that it matches
                    // the first copy exactly apart from position and color.
                    val overlayText = z_2.b1(R.string.owner, `$composer`)
                    val overlaySize = a_2.o0(30)
                    J_2.b(
                        overlayText, null, (`$composer`.k(colors) as ColorScheme).l, overlaySize, null, null,
                        (`$composer`.k(typography) as Typography).k.a.f, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, `$composer`, 3072, 0, 130994
                    )
                    // q(true) pairs with the T() above and has to follow both text calls.
                    `$composer`.q(true)
                }
            }
        }
    }

    /**
     * One shared instance per kind; a TextColumnContent built with any kind other than 0 behaves
     * like SHADOWED_LABEL, because the else branch handles it.
     */
    companion object {
        @JvmField
        val PLAIN_LABEL = TextColumnContent(0)

        @JvmField
        val SHADOWED_LABEL = TextColumnContent(1)
    }
}
