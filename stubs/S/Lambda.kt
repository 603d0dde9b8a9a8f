// Stand-in mapping the R8 name of rememberComposableLambda onto the real Compose runtime.
package S

import K.Jvm.I
import K.Jvm.Z
import K.compiled
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/** `f_2.b(key, block, composer)`: rememberComposableLambda(key, tracked = true, block). */
object f_2 {
    private val REMEMBER = compiled("androidx.compose.runtime.internal.ComposableLambdaKt", "rememberComposableLambda",
        ComposableLambda::class.java, I, Z, Any::class.java, Composer::class.java, I)

    @JvmStatic fun b(key: Int, block: Any, composer: Composer) = REMEMBER.invoke(key, true, block, composer, 54) as ComposableLambda
}
