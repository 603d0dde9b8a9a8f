// Stand-in mapping the R8 name of Animatable onto the real Compose animation-core API.
package u

typealias c_2<T, V> = androidx.compose.animation.core.Animatable<T, V>
