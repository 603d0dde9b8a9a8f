// Stand-in for Compose Android's LocalConfiguration and LocalContext (no desktop equivalent): locals that default to the app context set in App.onCreate.
package w0

import android.content.Context
import android.content.res.Configuration
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import appcontext.AppContextHolder

private fun appContext(): Context = checkNotNull(AppContextHolder.context) { "AppContextHolder.context is not set (App.onCreate sets it)" }

/** `a`: LocalConfiguration; `b`: LocalContext. */
object J_2 {
    /**
     * Unprovided, both give app values; Compose throws.
     */
    @JvmField val a: ProvidableCompositionLocal<Configuration> = staticCompositionLocalOf { appContext().resources.configuration }
    @JvmField val b: ProvidableCompositionLocal<Context> = staticCompositionLocalOf { appContext() }
}
