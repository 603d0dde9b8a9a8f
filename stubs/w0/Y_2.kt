// Stand-in mapping the R8 name of LocalDensity onto the real Compose API.
package w0

import androidx.compose.ui.platform.LocalDensity

object Y_2 { @JvmField val f = LocalDensity }
