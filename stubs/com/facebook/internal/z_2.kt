// Stand-in for the R8 name of Android's Compose stringResource: CMP desktop has none, so it reads the app context.
package com.facebook.internal

import androidx.compose.runtime.Composer
import appcontext.AppContextHolder

object z_2 {
    /** `b1(id, composer)`: stringResource(id). */
    @JvmStatic fun b1(id: Int, @Suppress("UNUSED_PARAMETER") composer: Composer): String =
        checkNotNull(AppContextHolder.context) { "AppContextHolder.context is not set" }.resources.getString(id)
}
