// Stand-in mapping the decompiler's invented names for the column measure policy and Spacer.
package app.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ColumnPolicies {
    @JvmStatic fun measurePolicy(alignment: Alignment.Horizontal, composer: Composer, changed: Int) = y.l_2.a(alignment, composer, changed)
}

object Spacers {
    @JvmStatic fun spacer(modifier: Modifier, composer: Composer, changed: Int) = y.i_2.a(modifier, composer, changed)
}
