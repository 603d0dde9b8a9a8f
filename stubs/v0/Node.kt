// Stand-in mapping R8 names of ComposeUiNode's constructor and property setters onto the real API.
package v0

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

// ComposeUiNode is @PublishedApi internal, so Kotlin stubs see the node as Any; the values are the real ones.
typealias e_2 = () -> Any
typealias d_2 = Any.(Int) -> Unit

/** ComposeUiNode.Companion: b Constructor, d SetModifier, e SetResolvedCompositionLocals, f SetMeasurePolicy, g SetCompositeKeyHash. */
@Suppress("UNCHECKED_CAST")
object f_2 {
    private val companion = Class.forName("androidx.compose.ui.node.ComposeUiNode").getField("Companion").get(null)
    private fun get(getter: String) = companion.javaClass.getMethod(getter).invoke(companion)

    @JvmField val b = get("getConstructor") as () -> Any
    @JvmField val d = get("getSetModifier") as Any.(Modifier) -> Unit
    @JvmField val e = get("getSetResolvedCompositionLocals") as Any.(CompositionLocalMap) -> Unit
    @JvmField val f = get("getSetMeasurePolicy") as Any.(MeasurePolicy) -> Unit
    @JvmField val g = get("getSetCompositeKeyHash") as Any.(Int) -> Unit
}
