/*
 * Draws one booster button inside an AnimatedVisibility scope, with kind choosing between an Undo
 * booster (kind 0) and an AddFlask booster (any other kind). Both branches run the same steps.
 * Each casts state to its concrete booster and derives the value passed to u0_2.h from remaining
 * and used. It then loads or builds its own cached ImageVector and turns remaining into an
 * optional badge number. Finally it stores a click lambda keyed on animate, the booster and
 * onClick, and passes everything to OutlinedIconButtonRotatable.
 */
package app.menu

import F5.u0_2
import K.R0_2
import a.a_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import game2.AddFlask as FlaskBooster
import game2.GameButton as Booster
import game2.Undo as UndoBooster
import widgets.OutlinedIconButtonRotatable

/**
 * Implementing Function3 lets an instance be handed over directly as AnimatedVisibility content;
 * kind must agree with the runtime type of state.
 */
class AnimatedIconContent(
    @JvmField val modifier: Modifier,
    @JvmField val state: Booster,
    @JvmField val alpha: Float,
    @JvmField val animate: Boolean,
    @JvmField val onClick: (Booster) -> Unit,
    @JvmField val kind: Int
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(`$this$AnimatedVisibility`: AnimatedVisibilityScope, `$composer`: Composer, `$changed`: Int) {
        when (kind) {
            0 -> {
                // Precondition: with kind 0, state must be an Undo, or this cast throws
                // ClassCastException.
                val booster = state as UndoBooster
                // The second argument is 0.2 only when nothing remains and at least one use
                // happened; remaining 0 with used 2 gives 0.2, while remaining 0 with used 0 keeps
                // alpha.
                val iconModifier: Modifier = u0_2.h(
                    modifier,
                    if (booster.remaining <= 0 && booster.used != 0) 0.2f else alpha
                )
                // The vector is built once and cached in a static field
                var icon: ImageVector? = a_2.a
                if (icon == null) {
                    val builder = j0.d_2("Filled.Reply", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidColor(Color.Black)
                    val path = ArrayList<Any>(32)
                    // Only the first node is absolute, and each relative node offsets from the
                    // previous point: (10,9) goes up to (10,5), then to (3,12), to (10,19), to
                    // (10,14.9), curves to (21,20) and curves back to (10,9) before Close.
                    path.add(PathNode.MoveTo(10.0f, 9.0f))
                    path.add(PathNode.VerticalTo(5.0f))
                    path.add(PathNode.RelativeLineTo(-7.0f, 7.0f))
                    path.add(PathNode.RelativeLineTo(7.0f, 7.0f))
                    path.add(PathNode.RelativeVerticalTo(-4.1f))
                    path.add(PathNode.RelativeCurveTo(5.0f, 0.0f, 8.5f, 1.6f, 11.0f, 5.1f))
                    path.add(PathNode.RelativeCurveTo(-1.0f, -5.0f, -4.0f, -10.0f, -11.0f, -11.0f))
                    path.add(PathNode.Close)
                    j0.d_2.a(builder, path, fill)
                    icon = builder.b()
                    a_2.a = icon
                }
                // Zero or negative remaining drops the badge: remaining 3 shows 3, remaining 0 or
                // -1 gives null.
                val count = booster.remaining
                var badgeCount: Int? = count
                if (count <= 0) {
                    badgeCount = null
                }
                `$composer`.Q(-844950608)
                // The keys are the three values the lambda captures, so a new lambda is stored
                // when any of them changed; otherwise the value read from H() is reused.
                val keysChanged =
                    `$composer`.g(animate) or `$composer`.h(booster) or `$composer`.f(onClick)
                var iconClick = `$composer`.H()
                if (keysChanged || iconClick == Composer.Empty) {
                    // While animate is false a tap does nothing; onClick receives the booster only
                    // when animate is true.
                    iconClick = {
                        if (animate) onClick(booster)
                    }
                    `$composer`.Z(iconClick)
                }
                `$composer`.q(false)
                @Suppress("UNCHECKED_CAST")
                OutlinedIconButtonRotatable(
                    iconModifier, icon, badgeCount, true, false, null, iconClick as () -> Unit,
                    `$composer`, 3072, 48
                )
            }
            else -> {
                // Precondition: for any kind other than 0, state must be an AddFlask, or this cast
                // throws ClassCastException.
                val booster = state as FlaskBooster
                val iconModifier: Modifier = u0_2.h(
                    modifier,
                    if (booster.remaining <= 0 && booster.used != 0) 0.2f else alpha
                )
                val count = booster.remaining
                // Same badge rule as kind 0: a count of 0 or below becomes null.
                val badgeCount: Int? = if (count > 0) count else null
                // The vector is built once and cached in a static field
                var icon: ImageVector? = app.render.D_2.a_5
                if (icon == null) {
                    val builder = j0.d_2("Rounded.Science", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val fill = SolidColor(Color.Black)
                    // This branch builds its path through R0_2 calls and passes the node list read
                    // from path.b, and it caches the result in a different static field from kind
                    // 0.
                    val path = R0_2(3, false)
                    path.k(20.54f, 17.73f)
                    path.i(15.0f, 11.0f)
                    path.n(5.0f)
                    path.h(1.0f)
                    path.f(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                    path.m(-0.45f, -1.0f, -1.0f, -1.0f)
                    path.g(8.0f)
                    path.e(7.45f, 3.0f, 7.0f, 3.45f, 7.0f, 4.0f)
                    path.m(0.45f, 1.0f, 1.0f, 1.0f)
                    path.h(1.0f)
                    path.o(6.0f)
                    path.j(-5.54f, 6.73f)
                    path.e(3.14f, 18.12f, 3.0f, 18.56f, 3.0f, 19.0f)
                    path.f(0.01f, 1.03f, 0.82f, 2.0f, 2.0f, 2.0f)
                    path.g(19.0f)
                    path.f(1.19f, 0.0f, 2.0f, -0.97f, 2.0f, -2.0f)
                    path.e(21.0f, 18.56f, 20.86f, 18.12f, 20.54f, 17.73f)
                    path.d()
                    j0.d_2.a(builder, path.b, fill)
                    icon = builder.b()
                    app.render.D_2.a_5 = icon
                }
                `$composer`.Q(-844921840)
                val keysChanged =
                    `$composer`.g(animate) or `$composer`.h(booster) or `$composer`.f(onClick)
                var iconClick = `$composer`.H()
                if (keysChanged || iconClick == Composer.Empty) {
                    iconClick = {
                        if (animate) onClick(booster)
                    }
                    `$composer`.Z(iconClick)
                }
                `$composer`.q(false)
                @Suppress("UNCHECKED_CAST")
                OutlinedIconButtonRotatable(
                    iconModifier, icon, badgeCount, true, false, null, iconClick as () -> Unit,
                    `$composer`, 3072, 48
                )
            }
        }
    }
}
