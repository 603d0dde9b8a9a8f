package app.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import plus.yeti.watersort.android.R

/** The menu's shared composable lambdas. */
object MenuComposableSingletons {
    private val confirm: @Composable RowScope.() -> Unit = { Text(com.facebook.internal.z_2.b1(R.string.confirm, currentComposer())) }

    /** The language dialog's confirm button label. */
    @Suppress("UNCHECKED_CAST")
    @JvmField val confirmButtonContent: Function3<RowScope, Composer, Int, Unit> = confirm as Any as Function3<RowScope, Composer, Int, Unit>
}

@Composable
private fun currentComposer(): Composer = androidx.compose.runtime.currentComposer
