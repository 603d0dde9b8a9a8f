package app.menu

import F5.u0_2
import K.R0_2
import a.a_2
import d0.O_2
import game2.AddFlask as FlaskBooster
import game2.GameButton as Booster
import game2.Undo as UndoBooster
import j0.H_2
import widgets.OutlinedIconButtonRotatable

/**
 * kind 0 shows the undo booster icon; any other kind shows the flask booster icon. state must
 * match the kind or the cast fails.
 */
class AnimatedIconContent(
    @JvmField val modifier: W.l_2,
    @JvmField val state: Booster,
    @JvmField val alpha: Float,
    @JvmField val animate: Boolean,
    @JvmField val onClick: (Booster) -> Unit,
    @JvmField val kind: Int
) : Function3<t.k, K.p_2, Int, Unit> {

    override fun invoke(`$this$AnimatedVisibility`: t.k, `$composer`: K.p_2, `$changed`: Int) {
        when (kind) {
            0 -> {
                val flaskOffset = state as UndoBooster
                val iconModifier: W.l_2 = u0_2.h(
                    modifier,
                    if (flaskOffset.remaining <= 0 && flaskOffset.used != 0) 0.2f else alpha
                )
                // The vector is built once and cached in a static field
                var icon: j0.f_2? = a_2.a
                if (icon == null) {
                    val builder = j0.d_2("Filled.Reply", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultPath: M_2 = H_2.a
                    val fill = O_2(d0.t_2.b)
                    val path = ArrayList<Any>(32)
                    path.add(j0.n_2(10.0f, 9.0f))
                    path.add(j0.A_2(5.0f))
                    path.add(j0.u_2(-7.0f, 7.0f))
                    path.add(j0.u_2(7.0f, 7.0f))
                    path.add(j0.z_2(-4.1f))
                    path.add(j0.s_2(5.0f, 0.0f, 8.5f, 1.6f, 11.0f, 5.1f))
                    path.add(j0.s_2(-1.0f, -5.0f, -4.0f, -10.0f, -11.0f, -11.0f))
                    path.add(j0.j_2.c)
                    j0.d_2.a(builder, path, fill)
                    icon = builder.b()
                    a_2.a = icon
                }
                val count = flaskOffset.remaining
                var rotationCount: Int? = count
                // No count is passed when the count is zero or negative, so the button shows no
                // number then.
                if (count <= 0) {
                    rotationCount = null
                }
                `$composer`.Q(-844950608)
                // All three inputs are keys; any change rebuilds the click lambda so it never
                // holds a stale booster or callback.
                val keysChanged =
                    `$composer`.g(animate) or `$composer`.h(flaskOffset) or `$composer`.f(onClick)
                var iconClick = `$composer`.H()
                if (keysChanged || iconClick == K.k.a) {
                    iconClick = {
                        if (animate) onClick(flaskOffset)
                    }
                    `$composer`.Z(iconClick)
                }
                `$composer`.q(false)
                @Suppress("UNCHECKED_CAST")
                OutlinedIconButtonRotatable(
                    iconModifier, icon, rotationCount, true, false, null, iconClick as () -> Unit,
                    `$composer`, 3072, 48
                )
            }
            else -> {
                // Same layout as kind 0 but for FlaskBooster with its own cached icon.
                val flaskOffset = state as FlaskBooster
                val iconModifier: W.l_2 = u0_2.h(
                    modifier,
                    if (flaskOffset.remaining <= 0 && flaskOffset.used != 0) 0.2f else alpha
                )
                val count = flaskOffset.remaining
                val rotationCount: Int? = if (count > 0) count else null
                // The vector is built once and cached in a static field
                var icon: j0.f_2? = app.render.D_2.a_5
                // Building on first use only; later compositions reuse the stored vector.
                if (icon == null) {
                    val builder = j0.d_2("Rounded.Science", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    val defaultPath: M_2 = H_2.a
                    val fill = O_2(d0.t_2.b)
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
                    `$composer`.g(animate) or `$composer`.h(flaskOffset) or `$composer`.f(onClick)
                var iconClick = `$composer`.H()
                if (keysChanged || iconClick == K.k.a) {
                    iconClick = {
                        if (animate) onClick(flaskOffset)
                    }
                    `$composer`.Z(iconClick)
                }
                `$composer`.q(false)
                @Suppress("UNCHECKED_CAST")
                OutlinedIconButtonRotatable(
                    iconModifier, icon, rotationCount, true, false, null, iconClick as () -> Unit,
                    `$composer`, 3072, 48
                )
            }
        }
    }
}
