/*
 * Draws the swap booster's icon button inside an AnimatedVisibility scope. It derives an alpha
 * from remaining, used and isActive, and loads or builds a cached vector. It turns remaining into
 * an optional badge and picks a tint from isActive. These, with a click lambda keyed on state and
 * onClick, go to OutlinedIconButtonRotatable together with isActive.
 */
package app.menu

import F5.u0_2
import K.R0_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import game2.ReverseWater as SwapState
import widgets.OutlinedIconButtonRotatable

class SwapIconContent(
    @JvmField val modifier: Modifier,
    @JvmField val state: SwapState,
    @JvmField val onClick: (SwapState) -> Unit
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(`$this$AnimatedVisibility`: AnimatedVisibilityScope, `$composer`: Composer, `$changed`: Int) {
        // Example: remaining 0, used 1 and inactive gives 0.2; remaining 1 gives 1.0 whatever used
        // and isActive are.
        val count = state.remaining
        val active = state.isActive
        // An active swap stays fully opaque even when no uses remain and one was used.
        val alpha = if (count <= 0 && state.used != 0 && !active) 0.2f else 1.0f
        val iconModifier: Modifier = u0_2.h(modifier, alpha)
        // The vector is built once and cached in a static field
        var icon: ImageVector? = o3.s_2.a_5
        if (icon == null) {
            val builder = j0.d_2("Rounded.SwapVerticalCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidColor(Color.Black)
            val path = R0_2(3, false)
            path.k(12.0f, 2.0f)
            path.e(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.m(4.48f, 10.0f, 10.0f, 10.0f)
            path.m(10.0f, -4.48f, 10.0f, -10.0f)
            path.l(17.52f, 2.0f, 12.0f, 2.0f)
            path.d()
            path.k(6.5f, 9.0f)
            path.j(3.15f, -3.15f)
            path.f(0.2f, -0.2f, 0.51f, -0.2f, 0.71f, 0.0f)
            path.i(13.5f, 9.0f)
            path.i(11.0f, 9.0f)
            path.o(4.0f)
            path.i(9.0f, 13.0f)
            path.i(9.0f, 9.0f)
            path.i(6.5f, 9.0f)
            path.d()
            path.k(14.35f, 18.15f)
            path.f(-0.2f, 0.2f, -0.51f, 0.2f, -0.71f, 0.0f)
            path.i(10.5f, 15.0f)
            path.i(13.0f, 15.0f)
            path.o(-4.0f)
            path.h(2.0f)
            path.o(4.0f)
            path.h(2.5f)
            path.j(-3.15f, 3.15f)
            path.d()
            j0.d_2.a(builder, path.b, fill)
            icon = builder.b()
            o3.s_2.a_5 = icon
        }
        val currentCount = state.remaining
        // The badge is hidden for 0 or below; remaining 2 shows 2.
        val badgeCount: Int? = if (currentCount > 0) currentCount else null
        val tint: Long
        // An active swap takes ColorScheme f as its tint and an inactive one takes a; the result
        // becomes IconButtonColors through H.b_2.a.
        if (active) {
            `$composer`.Q(-421752401)
            tint = (`$composer`.k(H.l_2.a) as ColorScheme).f
            `$composer`.q(false)
        } else {
            `$composer`.Q(-421632431)
            tint = (`$composer`.k(H.l_2.a) as ColorScheme).a
            `$composer`.q(false)
        }
        val buttonColors: IconButtonColors = H.b_2.a(tint, `$composer`)
        `$composer`.Q(-844877079)
        val stateChanged = `$composer`.h(state)
        val callback = onClick
        val keysChanged = stateChanged or `$composer`.f(callback)
        var iconClick = `$composer`.H()
        // There is no animate check here, so every click the button delivers forwards state to
        // onClick.
        if (keysChanged || iconClick == Composer.Empty) {
            iconClick = { callback(state) }
            `$composer`.Z(iconClick)
        }
        `$composer`.q(false)
        @Suppress("UNCHECKED_CAST")
        OutlinedIconButtonRotatable(
            iconModifier, icon, badgeCount, true, state.isActive, buttonColors, iconClick as () -> Unit,
            `$composer`, 3072, 0
        )
    }
}
