// Stand-in mapping the R8 name of LocaleList.Companion onto the real Compose API.
package J0

import androidx.compose.ui.text.intl.LocaleList

object c_2 {
    /** `a.n()`: LocaleList.current. */
    @JvmField val a = Current

    object Current { fun n() = LocaleList.current }
}
