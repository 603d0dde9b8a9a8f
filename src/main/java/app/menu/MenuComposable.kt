/*
 * Emits the menu through direct Composer calls, with variant choosing the layer. Variant 0 builds
 * a column holding MenuHeader, a CircleShape-backed element and a title, followed by one row per
 * item. Each row has an icon, a label and, for purchase and restore items only, a subtitle. Any
 * other variant calls H.G_2.a with a MenuComponents.menuBorder modifier and passes a new
 * MenuComposable with variant 0, the same items and the same callback as content, so one call
 * renders both layers. Clicks leave only through onItemClick, and the class keeps no state besides
 * its constructor values.
 */
package app.menu

import F5.u0_2
import H.J_2
import Nc.NoTarget
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fd.ActionItem
import fd.CloseItem
import fd.GamesItem
import fd.MenuItem
import fd.PrivacyItem
import fd.PurchaseItem
import fd.RestoreItem
import fd.SoundToggle
import fd.VibrationToggle
import plus.yeti.watersort.android.R
import qa.H_2
import ui.MenuComponents

/**
 * Any variant other than 0, such as 1 or -1, takes the else branch; only 0 renders the list
 * itself.
 */
class MenuComposable(
    val items: List<MenuItem>,
    val onItemClick: Function1<MenuItem, Unit>,
    val variant: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // The body is skipped, with only composer.L() called, when the low two bits of
                // changed equal 2 and composer.y() is true. Example: changed = 6 gives 6 and 3 =
                // 2, so y() decides. With changed = 0 or 1, the body always runs.
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    // Scrollable column: header, drag handle, title and one row per item
                    val modifier = Modifier
                    val scrolled = H_2.I(androidx.compose.foundation.layout.a_2.e(modifier, 14f), H_2.A(composer))
                    val colorsLocal = H.l_2.a
                    val startColor = (composer.k(colorsLocal) as ColorScheme).a
                    val endColor = (composer.k(colorsLocal) as ColorScheme).f
                    val gradient = listOf(d0.t_2(startColor), d0.t_2(endColor))
                    // Combines the modified column with a two-color gradient and the shape in
                    // Shapes.d. The gradient runs from ColorScheme field a to field f, and both
                    // are read through the same colorsLocal used for header and text colors.
                    val background = androidx.compose.foundation.a_2.a(
                        scrolled,
                        io.sentry.hints.j_2.v(gradient),
                        (composer.k(H.C_2.a) as Shapes).d,
                        4
                    )
                    val alignment = Alignment.CenterHorizontally
                    val columnPolicy = y.l_2.a(alignment, composer, 48)
                    val compoundKey = composer.N
                    val locals = composer.m()
                    val materialized = W.m_2.c(composer, background)
                    val factory = v0.f_2.b
                    // The same sequence recurs below for each row and for each label column. It is
                    // T(), then l(factory) when composer.M is true or c0() otherwise, then the
                    // measure policy, locals, key and modifier setters. Each T() is later matched
                    // by a q(true).
                    composer.T()
                    if (composer.M) {
                        composer.l(factory)
                    } else {
                        composer.c0()
                    }
                    K.d_2.L(composer, columnPolicy, v0.f_2.f)
                    K.d_2.L(composer, locals, v0.f_2.e)
                    val setCompoundKey = v0.f_2.g
                    // The key setter runs only when composer.M is true or composer.H() differs
                    // from the compoundKey captured before the node was started.
                    if (composer.M || composer.H() != compoundKey) {
                        t.d_2.l(compoundKey, composer, compoundKey, setCompoundKey)
                    }
                    K.d_2.L(composer, materialized, v0.f_2.d)
                    val headerColor = (composer.k(colorsLocal) as ColorScheme).k
                    // The header is emitted first inside the column, in ColorScheme field k, and
                    // receives the whole item list and the same onItemClick as the rows.
                    MenuComponents.MenuHeader(headerColor, items, onItemClick, composer, 0)
                    // This element is built from modifier with 16f, then 80f and 4f, with a
                    // background of ColorScheme field n in a CircleShape. It sits between the
                    // header and the title.
                    y.i_2.a(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.a_2.j(
                                androidx.compose.foundation.layout.a_2.e(modifier, 16f),
                                80f,
                                4f
                            ),
                            (composer.k(colorsLocal) as ColorScheme).n,
                            CircleShape
                        ),
                        composer,
                        0
                    )
                    val gap = 8f
                    // The title modifier passes gap, 0, gap and 5f, so its first and third values
                    // match. Each row later reuses gap, together with 10f.
                    val titleModifier = androidx.compose.foundation.layout.a_2.h(modifier, gap, 0.0f, gap, 5f)
                    val titleSize = a.a_2.o0(24)
                    J_2.b(com.facebook.internal.z_2.b1(R.string.menu, composer), titleModifier, (composer.k(colorsLocal) as ColorScheme).g, titleSize, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 3078, 0, 131056)
                    // Every item gets a row; the header also receives the full list.
                    val visibleItems = items
                    // The keyed group opened before the loop is closed by the q(false) after it,
                    // so the pairing holds for any number of items. With an empty list, only the
                    // header, the element and the title appear.
                    composer.Q(-708791008)
                    for (item in visibleItems) {
                        val centerVertically = Alignment.CenterVertically
                        // Rows take gap and 10f, then 1.0f for enabled items and 0.3f for others,
                        // then Shapes.b. Example: an item for which MenuComponents.isEnabled
                        // returns false is still drawn with 0.3f, but gets no click handler below.
                        val rowModifier = V3.d_2.k(
                            u0_2.h(
                                androidx.compose.foundation.layout.a_2.f(modifier, gap, 10f),
                                if (MenuComponents.isEnabled(item)) 1.0f else 0.3f
                            ),
                            (composer.k(H.C_2.a) as Shapes).b
                        )
                        composer.Q(1054947306)
                        // Kotlin's or on Booleans evaluates both sides, so composer.h(item) and
                        // composer.f(onItemClick) are both called on every pass. With ||, f would
                        // be skipped once h returned true.
                        val invalid = composer.h(item) or composer.f(onItemClick)
                        var clickAction = composer.H()
                        // A new lambda capturing this item is made and stored with Z only when
                        // invalid is true or H() returned Composer.Empty. Otherwise the lambda
                        // stored on an earlier pass is reused.
                        if (invalid || clickAction == Composer.Empty) {
                            clickAction = { onItemClick(item) }
                            composer.Z(clickAction)
                        }
                        val onClick = clickAction as Function0<Unit>
                        composer.q(false)
                        // Only enabled items pass the lambda to a_2.d. Disabled rows keep
                        // rowModifier as it is, so for them the lambda is kept but never attached.
                        val clickable = if (MenuComponents.isEnabled(item)) androidx.compose.foundation.a_2.d(rowModifier, onClick) else rowModifier
                        val rowPolicy = y.J_2.b(Arrangement.Start, centerVertically, composer, 48)
                        val rowKey = composer.N
                        val rowLocals = composer.m()
                        val rowMaterialized = W.m_2.c(composer, clickable)
                        val rowFactory = v0.f_2.b
                        composer.T()
                        if (composer.M) {
                            composer.l(rowFactory)
                        } else {
                            composer.c0()
                        }
                        val setMeasurePolicy = v0.f_2.f
                        K.d_2.L(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = v0.f_2.e
                        K.d_2.L(composer, rowLocals, setLocals)
                        val setKey = v0.f_2.g
                        if (composer.M || composer.H() != rowKey) {
                            t.d_2.l(rowKey, composer, rowKey, setKey)
                        }
                        val setModifier = v0.f_2.d
                        K.d_2.L(composer, rowMaterialized, setModifier)
                        val iconModifier = L_2.a(1.0f)
                        val icon = MenuComponents.iconOf(item)
                        composer.Q(-291932107)
                        val isSound = item is SoundToggle
                        // Icon tint depends on the purchase / restore state
                        val iconColor: Long
                        // Toggle, action, close, games and privacy rows take field k. A
                        // PurchaseItem takes k when enabled and e otherwise, and a RestoreItem
                        // takes k unless its target is NoTarget, in which case it takes e.
                        // Example: RestoreItem with target NoTarget gets e.
                        if (!isSound && item !is VibrationToggle && item !is ActionItem && item !is CloseItem
                            && item !is GamesItem && item != PrivacyItem) {
                            if (item is PurchaseItem) {
                                composer.Q(130691723)
                                if (item.enabled) {
                                    composer.Q(130715314)
                                    iconColor = (composer.k(H.l_2.a) as ColorScheme).k
                                    composer.q(false)
                                } else {
                                    composer.Q(130780910)
                                    iconColor = (composer.k(H.l_2.a) as ColorScheme).e
                                    composer.q(false)
                                }
                                composer.q(false)
                            } else {
                                if (item !is RestoreItem) {
                                    composer.Q(1112585451)
                                    composer.q(false)
                                    // The group is closed before throwing, matching the
                                    // Q(1112585451) just above. Any MenuItem subtype outside the
                                    // listed ones ends composition here.
                                    throw NoWhenBranchMatchedException()
                                }
                                composer.Q(130892975)
                                if (item.target != NoTarget) {
                                    composer.Q(130912722)
                                    iconColor = (composer.k(H.l_2.a) as ColorScheme).k
                                    composer.q(false)
                                } else {
                                    composer.Q(130978318)
                                    iconColor = (composer.k(H.l_2.a) as ColorScheme).e
                                    composer.q(false)
                                }
                                composer.q(false)
                            }
                        } else {
                            composer.Q(1112592830)
                            iconColor = (composer.k(H.l_2.a) as ColorScheme).k
                            composer.q(false)
                        }
                        composer.q(false)
                        H.q_2.b(icon, null, iconModifier, iconColor, composer, 48, 0)
                        val labelModifier = L_2.a(5.0f)
                        val labelPolicy = y.l_2.a(Alignment.Start, composer, 0)
                        val labelKey = composer.N
                        val labelLocals = composer.m()
                        val labelMaterialized = W.m_2.c(composer, labelModifier)
                        composer.T()
                        if (composer.M) {
                            // The label column reuses rowFactory, which holds the same v0.f_2.b
                            // value as the column factory, together with the row's setter values.
                            composer.l(rowFactory)
                        } else {
                            composer.c0()
                        }
                        K.d_2.L(composer, labelPolicy, setMeasurePolicy)
                        K.d_2.L(composer, labelLocals, setLocals)
                        if (composer.M || composer.H() != labelKey) {
                            t.d_2.l(labelKey, composer, labelKey, setKey)
                        }
                        K.d_2.L(composer, labelMaterialized, setModifier)
                        // Toggle labels follow the item's current flag, so SoundToggle(false)
                        // shows menu_sound_off. Every ActionItem shows menu_shop whatever its
                        // destination, and an unlisted type throws.
                        val titleRes = if (isSound) {
                            if ((item as SoundToggle).enabled) R.string.menu_sound_on else R.string.menu_sound_off
                        } else if (item is VibrationToggle) {
                            if (item.enabled) R.string.menu_vibration_on else R.string.menu_vibration_off
                        } else if (item is PurchaseItem) {
                            R.string.menu_remove_ads
                        } else if (item == PrivacyItem) {
                            R.string.menu_privacy
                        } else if (item is RestoreItem) {
                            R.string.menu_restore
                        } else if (item is ActionItem) {
                            R.string.menu_shop
                        } else if (item is CloseItem) {
                            R.string.menu_close
                        } else {
                            if (item != GamesItem) {
                                throw NoWhenBranchMatchedException()
                            }
                            R.string.menu_our_games
                        }
                        val title = com.facebook.internal.z_2.b1(titleRes, composer)
                        val labelSize = a.a_2.o0(16)
                        val textColorsLocal = H.l_2.a
                        J_2.b(title, null, (composer.k(textColorsLocal) as ColorScheme).k, labelSize, null, null, null, 0L, null, N0.f_2(5), 0L, 0,
                            false, 0, 0, null, null, composer, 3072, 0, 130546)
                        // Optional secondary line for purchase and restore rows
                        val subtitleRes: Int? =
                            if (!isSound && item !is VibrationToggle && item !is ActionItem && item !is CloseItem
                                && item !is GamesItem && item != PrivacyItem) {
                                // A PurchaseItem gets its subtitle whether or not it is enabled,
                                // and a RestoreItem gets one whatever its target. The other listed
                                // types get null and no subtitle.
                                if (item is PurchaseItem) {
                                    R.string.menu_remove_ads_subtitle
                                } else {
                                    if (item !is RestoreItem) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    R.string.menu_restore_subtitle
                                }
                            } else {
                                null
                            }
                        // This group is opened even when subtitleRes is null, so the q(false)
                        // after the if always has a match.
                        composer.Q(857936208)
                        if (subtitleRes != null) {
                            val subtitle = com.facebook.internal.z_2.b1(subtitleRes, composer)
                            val subtitleSize = a.a_2.o0(12)
                            J_2.b(subtitle, null, (composer.k(textColorsLocal) as ColorScheme).k, subtitleSize, null, null, null, 0L, null, N0.f_2(5),
                                0L, 0, false, 0, 0, null, null, composer, 3072, 0, 130546)
                        }
                        // This q(false) closes the subtitle group. The two q(true) calls then
                        // match the T() calls of the label column and of the row, in that order.
                        composer.q(false)
                        composer.q(true)
                        composer.q(true)
                    }
                    // Closes the group opened before the loop; the q(true) after it matches the
                    // column's T().
                    composer.q(false)
                    composer.q(true)
                }
            }
            else -> {
                // This is the same skip test as the variant 0 branch: the low bits of changed
                // equal 2 and composer.y() is true.
                if ((changed and 3) == 2 && composer.y()) {
                    composer.L()
                } else {
                    val borderWidth = 2f
                    val colorsLocal = H.l_2.a
                    val borderColor = (composer.k(colorsLocal) as ColorScheme).j
                    val shapesLocal = H.C_2.a
                    val shape = (composer.k(shapesLocal) as Shapes).e
                    // Border width 2f, ColorScheme field j and Shapes.e go to
                    // MenuComponents.menuBorder. Shapes.e is also passed directly, along with
                    // field h.
                    H.G_2.a(
                        MenuComponents.menuBorder(androidx.compose.foundation.layout.a_2.a, borderWidth, borderColor, shape),
                        (composer.k(shapesLocal) as Shapes).e,
                        (composer.k(colorsLocal) as ColorScheme).h,
                        S.f_2.b(471800692, MenuComposable(items, onItemClick, 0), composer),
                        composer
                    )
                }
            }
        }
    }
}
