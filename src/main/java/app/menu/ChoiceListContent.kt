/*
 * Builds a language picker. Kind 1 draws a bordered card whose content is a new ChoiceListContent
 * of kind 0 sharing the same onSelected and selected. Kind 0 emits a column holding a title, one
 * clickable text row per Language value and a confirm button. Tapping a row only writes that
 * language into the shared selected MutableState. onSelected is invoked with selected.value only
 * when the confirm button is pressed, so a choice takes effect on confirm.
 */
package app.menu

import H.J_2
import a.a_2
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import com.facebook.internal.z_2
import plus.yeti.watersort.android.R
import settings.Language

/**
 * onSelected and selected are shared by both kinds; kind 1 passes them unchanged to the inner kind
 * 0 instance it creates.
 */
class ChoiceListContent(
    @JvmField val onSelected: (Language) -> Unit,
    @JvmField val selected: MutableState<Language>,
    @JvmField val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                // The body runs unless the low two bits of $changed equal 2 and y() returns true,
                // in which case L() is called instead.
                if ((`$changed` and 3) != 2 || !`$composer`.y()) {
                    val modifier = Modifier
                    val scrollModifier: Modifier = qa.H_2.I(
                        androidx.compose.foundation.layout.a_2.e(modifier, 14f),
                        qa.H_2.A(`$composer`)
                    )
                    val colors: ProvidableCompositionLocal<*> = H.l_2.a
                    // Colors a and f of the current ColorScheme are put in a two-element array and
                    // passed through kotlin.collections.B_2.h and io.sentry.hints.j_2.v into the
                    // background call below.
                    val gradientColors = arrayOf(
                        d0.t_2((`$composer`.k(colors) as ColorScheme).a),
                        d0.t_2((`$composer`.k(colors) as ColorScheme).f)
                    )
                    val brushModifier: Modifier = androidx.compose.foundation.a_2.a(
                        scrollModifier,
                        io.sentry.hints.j_2.v(kotlin.collections.B_2.h(*gradientColors)),
                        (`$composer`.k(H.C_2.a) as Shapes).d,
                        4
                    )
                    val alignment: Alignment.Horizontal = Alignment.CenterHorizontally
                    val measurePolicy: MeasurePolicy = y.l_2.a(alignment, `$composer`, 48)
                    // compoundKey, localMap and materialized are read before T(). After T(), the M
                    // flag chooses between l(factory) and c0().
                    val compoundKey = `$composer`.N
                    val localMap: CompositionLocalMap = `$composer`.m()
                    val materialized: Modifier = W.m_2.c(`$composer`, brushModifier)
                    val factory: v0.e_2 = v0.f_2.b
                    `$composer`.T()
                    if (`$composer`.M) {
                        `$composer`.l(factory)
                    } else {
                        `$composer`.c0()
                    }
                    // measurePolicy, localMap and materialized are each passed to L with their own
                    // v0.f_2 field. The compound key is written only when M is set or H() differs
                    // from it.
                    K.d_2.L(`$composer`, measurePolicy, v0.f_2.f)
                    K.d_2.L(`$composer`, localMap, v0.f_2.e)
                    val setCompoundKey: v0.d_2 = v0.f_2.g
                    if (`$composer`.M || `$composer`.H() != compoundKey) {
                        t.d_2.l(compoundKey, `$composer`, compoundKey, setCompoundKey)
                    }
                    K.d_2.L(`$composer`, materialized, v0.f_2.d)
                    // padding 8 is used for the title's side insets and again inside each language
                    // row.
                    val padding = 8f
                    val titleModifier: Modifier =
                        androidx.compose.foundation.layout.a_2.h(modifier, padding, 0f, padding, 5)
                    val title = z_2.b1(R.string.language, `$composer`)
                    val titleSize = a_2.o0(24)
                    J_2.b(
                        title, titleModifier, (`$composer`.k(colors) as ColorScheme).g, titleSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, `$composer`, 3072, 0, 131056
                    )
                    `$composer`.Q(-1215736805)
                    // Language.values() sets the row order. A new enum constant also needs a
                    // branch in the label when below, which lists AR, EN, RU and TR with no else
                    // and must be exhaustive.
                    val languageValues = Language.values()
                    languageValues
                        .forEach { language ->
                            val itemSpacing = 2f
                            val itemModifier: Modifier =
                                androidx.compose.foundation.layout.a_2.g(0f, itemSpacing, 1)
                            `$composer`.Q(-1215731243)
                            // A selected row is filled with ColorScheme g and bordered with j;
                            // every other row gets d0.t_2.h for both fill and border.
                            val containerColor =
                                if (selected.value == language) (`$composer`.k(H.l_2.a) as ColorScheme).g else d0.t_2.h
                            `$composer`.q(false)
                            val shapes: ProvidableCompositionLocal<*> = H.C_2.a
                            val backgroundModifier: Modifier = androidx.compose.foundation.a_2.b(
                                itemModifier, containerColor, (`$composer`.k(shapes) as Shapes).b
                            )
                            `$composer`.Q(-1215716910)
                            val borderColor =
                                if (selected.value == language) (`$composer`.k(H.l_2.a) as ColorScheme).j else d0.t_2.h
                            `$composer`.q(false)
                            val borderModifier: Modifier = app.render.D_2.m(
                                backgroundModifier, itemSpacing, borderColor, (`$composer`.k(shapes) as Shapes).b
                            )
                            `$composer`.Q(-823387167)
                            // The row lambda is keyed only on language; selected comes from the
                            // constructor field and is not part of the key.
                            val languageChanged = `$composer`.f(language)
                            var onClick = `$composer`.H()
                            if (languageChanged || onClick == Composer.Empty) {
                                // A tap only changes selected.value, which rereads the selection
                                // for every row; nothing reaches onSelected here.
                                onClick = {
                                    selected.value = language
                                }
                                `$composer`.Z(onClick)
                            }
                            `$composer`.q(false)
                            @Suppress("UNCHECKED_CAST")
                            val clickModifier: Modifier = androidx.compose.foundation.layout.a_2.e(
                                androidx.compose.foundation.a_2.d(borderModifier, onClick as () -> Unit),
                                padding
                            )
                            val label = z_2.b1(
                                when (language) {
                                    Language.AR -> R.string.arabic
                                    Language.EN -> R.string.english
                                    Language.RU -> R.string.russian
                                    Language.TR -> R.string.turkish
                                },
                                `$composer`
                            )
                            val labelSize = a_2.o0(22)
                            val textColor: Long
                            // Text color follows the selection: with EN selected, the EN row has
                            // fill g and text f, while the RU row has fill d0.t_2.h and text g.
                            if (selected.value == language) {
                                `$composer`.Q(245089653)
                                textColor = (`$composer`.k(H.l_2.a) as ColorScheme).f
                                `$composer`.q(false)
                            } else {
                                `$composer`.Q(245185939)
                                textColor = (`$composer`.k(H.l_2.a) as ColorScheme).g
                                `$composer`.q(false)
                            }
                            J_2.b(
                                label, clickModifier, textColor, labelSize, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, `$composer`, 3072, 0, 131056
                            )
                        }
                    `$composer`.q(false)

                    val buttonModifier: Modifier = androidx.compose.foundation.layout.a_2.e(modifier, 16f)
                    `$composer`.Q(-1215685320)
                    // The confirm lambda is keyed only on onSelected. It reads selected.value at
                    // click time, so it reports the last tapped row without being rebuilt.
                    val callbackChanged = `$composer`.f(onSelected)
                    var onConfirm = `$composer`.H()
                    if (callbackChanged || onConfirm == Composer.Empty) {
                        onConfirm = { onSelected(selected.value) }
                        `$composer`.Z(onConfirm)
                    }
                    `$composer`.q(false)
                    @Suppress("UNCHECKED_CAST")
                    H.x_2.a(
                        onConfirm as () -> Unit, buttonModifier, false, null, null, null, null, null, null,
                        MenuComposableSingletons.confirmButtonContent, `$composer`, 805306416, 508
                    )
                    // q(true) pairs with the T() call above and must come after every child of the
                    // column.
                    `$composer`.q(true)
                } else {
                    `$composer`.L()
                }
            }
            else -> {
                // Same skip test as kind 0, written with the condition inverted.
                if ((`$changed` and 3) == 2 && `$composer`.y()) {
                    `$composer`.L()
                } else {
                    // Bordered card wrapping the list built by kind 0
                    val borderWidth = 2f
                    val colors: ProvidableCompositionLocal<*> = H.l_2.a
                    val borderColor = (`$composer`.k(colors) as ColorScheme).j
                    val shapes: ProvidableCompositionLocal<*> = H.C_2.a
                    val shape: CornerBasedShape = (`$composer`.k(shapes) as Shapes).e
                    // Border shape and card shape both come from Shapes e, and the card color is
                    // ColorScheme h. The content is the kind 0 instance passed through S.f_2.b
                    // with a fixed key.
                    H.G_2.a(
                        app.render.D_2.m(androidx.compose.foundation.layout.a_2.a, borderWidth, borderColor, shape),
                        (`$composer`.k(shapes) as Shapes).e,
                        (`$composer`.k(colors) as ColorScheme).h,
                        S.f_2.b(356748119, ChoiceListContent(onSelected, selected, 0), `$composer`),
                        `$composer`
                    )
                }
            }
        }
    }
}
