// Stand-in mapping R8 names of Compose scrolling (rememberScrollState, verticalScroll) onto the real API.
package qa

import K.Jvm.I
import K.compiled
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object H_2 {
    private val REMEMBER = compiled("androidx.compose.foundation.ScrollKt", "rememberScrollState",
        ScrollState::class.java, I, Composer::class.java, I, I)

    /** `A(composer)`: rememberScrollState() (initial 0). */
    @JvmStatic fun A(composer: Composer) = REMEMBER.invoke(0, composer, 0, 1) as ScrollState

    /** `I(modifier, state)`: verticalScroll(state). */
    @JvmStatic fun I(modifier: Modifier, state: ScrollState) = modifier.verticalScroll(state)
}
