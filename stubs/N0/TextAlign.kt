// Stand-in mapping the R8 name of the boxed TextAlign constructor onto the real Compose API.
package N0

import androidx.compose.ui.text.style.TextAlign
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

private val BOX = MethodHandles.publicLookup().findStatic(TextAlign::class.java, "box-impl",
    MethodType.methodType(TextAlign::class.java, Integer.TYPE))

/** `f_2(n)`: the TextAlign whose value is n (5 is Start). */
fun f_2(value: Int) = BOX.invoke(value) as TextAlign
