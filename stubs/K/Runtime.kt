// Stand-in mapping R8 names of the Compose runtime (node updater, path builder) onto the real API.
package K

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** `d_2.L`: Updater.set, writes a node property when inserting or when the value changed. */
object d_2 {
    @JvmStatic fun <T, V> L(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)
}

/** PathBuilder, which R8 merged into this class; the constructor arguments (3, false) are not PathBuilder's and are ignored. */
class R0_2(@Suppress("UNUSED_PARAMETER") tag: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
    private val p = androidx.compose.ui.graphics.vector.PathBuilder()
    val b get() = p.nodes
    fun d() { p.close() }
    fun e(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { p.curveTo(x1, y1, x2, y2, x3, y3) }
    fun f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) { p.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }
    fun g(x: Float) { p.horizontalLineTo(x) }
    fun h(dx: Float) { p.horizontalLineToRelative(dx) }
    fun i(x: Float, y: Float) { p.lineTo(x, y) }
    fun j(dx: Float, dy: Float) { p.lineToRelative(dx, dy) }
    fun k(x: Float, y: Float) { p.moveTo(x, y) }
    fun l(x1: Float, y1: Float, x2: Float, y2: Float) { p.reflectiveCurveTo(x1, y1, x2, y2) }
    fun m(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { p.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun n(y: Float) { p.verticalLineTo(y) }
    fun o(dy: Float) { p.verticalLineToRelative(dy) }
}

/**
 * Handle on a public static method of a compiled Compose class. The stubs call @Composable functions
 * with an explicit Composer through it (Kotlin only calls them from @Composable code, Java not by
 * their mangled names).
 */
internal fun compiled(owner: String, name: String, returns: Class<*>, vararg params: Class<*>): MethodHandle =
    MethodHandles.publicLookup().findStatic(Class.forName(owner), name, MethodType.methodType(returns, params))

/** JVM primitive types for [compiled] signatures. */
internal object Jvm {
    val J: Class<*> = java.lang.Long.TYPE
    val I: Class<*> = Integer.TYPE
    val F: Class<*> = java.lang.Float.TYPE
    val Z: Class<*> = java.lang.Boolean.TYPE
    val V: Class<*> = Void.TYPE
}
