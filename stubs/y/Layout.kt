// Stand-in mapping R8 names of Compose foundation-layout (Row/Column/Box policies, Spacer) onto the real API.
package y

import K.Jvm.I
import K.Jvm.V
import K.Jvm.Z
import K.compiled
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

private const val LAYOUT = "androidx.compose.foundation.layout."

/** `i_2.a`: Spacer; `i_2.d`: the Box measure policy for an alignment. */
object i_2 {
    private val SPACER = compiled(LAYOUT + "SpacerKt", "Spacer", V, Modifier::class.java, Composer::class.java, I)
    private val BOX = compiled(LAYOUT + "BoxKt", "maybeCachedBoxMeasurePolicy", MeasurePolicy::class.java, Alignment::class.java, Z)

    @JvmStatic fun a(modifier: Modifier, composer: Composer, changed: Int) { SPACER.invoke(modifier, composer, changed) }
    @JvmStatic fun d(alignment: Alignment, propagateMinConstraints: Boolean) = BOX.invoke(alignment, propagateMinConstraints) as MeasurePolicy
}

/** `l_2.a`: columnMeasurePolicy(Arrangement.Top, alignment); R8 removed the constant arrangement. */
object l_2 {
    private val COLUMN = compiled(LAYOUT + "ColumnKt", "columnMeasurePolicy", MeasurePolicy::class.java,
        Arrangement.Vertical::class.java, Alignment.Horizontal::class.java, Composer::class.java, I)

    /**
     * Since the arrangement is fixed, any column built here ignores other vertical arrangements
     * such as spacedBy or Center, which Compose's Column would honour.
     */
    @JvmStatic fun a(alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        COLUMN.invoke(Arrangement.Top, alignment, composer, changed) as MeasurePolicy
}

/** `J_2.b`: rowMeasurePolicy. */
object J_2 {
    private val ROW = compiled(LAYOUT + "RowKt", "rowMeasurePolicy", MeasurePolicy::class.java,
        Arrangement.Horizontal::class.java, Alignment.Vertical::class.java, Composer::class.java, I)

    @JvmStatic fun b(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        ROW.invoke(arrangement, alignment, composer, changed) as MeasurePolicy
}
