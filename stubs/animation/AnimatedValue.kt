// Stand-in for Compose's Animatable under an invented name: current() is its value.
package animation

import androidx.compose.animation.core.Animatable

class AnimatedValue(@JvmField val animatable: Animatable<*, *>) {
    fun current(): Any? = animatable.value
}
