// Stand-in for kotlin.ranges' Float.coerceIn under its R8 name.
package pa

object p_2 {
    /** `f(value, min, max)`: value.coerceIn(min, max). */
    @JvmStatic fun f(value: Float, min: Float, max: Float) = value.coerceIn(min, max)
}
