// Stand-in mapping the decompiler's invented names for the inspector info and the context local
// (Android's LocalContext, whose value is the app's context here).
package app.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import appcontext.AppContextHolder

object InspectorInfos {
    @JvmField val empty: Any? = null
}

object Locals {
    val context = staticCompositionLocalOf<Context> { AppContextHolder.context!! }
}
