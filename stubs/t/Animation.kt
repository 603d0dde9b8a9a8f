// Stand-in mapping the R8 name of AnimatedVisibilityScope onto the real Compose animation API.
package t

typealias k = androidx.compose.animation.AnimatedVisibilityScope
