// Stand-in for R8 names of Konfetti's models: b_2 Party, g_2 Position.Between, f_2 Position.Relative.
package Wb

/** Position.Relative: a point as fractions of the view's width and height. */
class f_2(@JvmField val x: Double, @JvmField val y: Double)

/** Position.Between: particles start anywhere between two relative points. */
class g_2(@JvmField val min: f_2, @JvmField val max: f_2)

/** Party(angle, colors, position, emitter), with Konfetti's defaults for the rest; colours are 0xRRGGBB. */
class b_2(@JvmField val angle: Int, @JvmField val colors: List<Int>, @JvmField val position: g_2, @JvmField val emitter: Xb.b_2)
