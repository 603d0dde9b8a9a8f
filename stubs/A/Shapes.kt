// Stand-in mapping R8 names of Compose foundation shapes onto the real API.
package A

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

/** `e_2.a`: CircleShape. */
object e_2 { @JvmField val a: RoundedCornerShape = CircleShape }
