// Stand-in for Konfetti's Vector: a mutable 2D vector (location, velocity, acceleration, gravity of a particle).
package geometry

class Vector(var x: Float = 0f, var y: Float = 0f)
