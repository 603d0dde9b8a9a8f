// Stand-in mapping R8 names of Compose unit helpers (sp) and the Reply icon's cache field onto the real API.
package a

import K.Jvm.I
import K.Jvm.J
import K.compiled
import androidx.compose.ui.graphics.vector.ImageVector

object a_2 {
    /** Cache of the built Filled.Reply vector (the icon file's `_reply` field). */
    @JvmStatic var a: ImageVector? = null

    private val SP = compiled("androidx.compose.ui.unit.TextUnitKt", "getSp", J, I)

    /** `o0(n)`: n.sp as the packed TextUnit value. */
    @JvmStatic fun o0(value: Int) = SP.invoke(value) as Long
}
