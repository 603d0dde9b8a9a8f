// Stand-in mapping R8 field names that the chart's Compose code reads from the theme onto the real API.
package app.ui.chart

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

// ColorScheme fields in R8's field order (e inversePrimary, w error, x onError, z onErrorContainer).
val ColorScheme.e get() = inversePrimary
val ColorScheme.w get() = error
val ColorScheme.x get() = onError
val ColorScheme.z get() = onErrorContainer

// Typography k is bodyMedium.
val Typography.k get() = bodyMedium
