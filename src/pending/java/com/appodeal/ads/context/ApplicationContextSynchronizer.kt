/*
 * Forwards a given application context to the shared holder, which is read from ContextLazyHolder
 * once when this object initializes.
 */
package com.appodeal.ads.context

import android.content.Context
import com.appodeal.ads.modules.common.internal.context.ContextProvider

object ApplicationContextSynchronizer : ContextProvider.Synchronizer {

    private val applicationContextHolder = ContextLazyHolder.applicationContextHolder.value

    override fun setApplicationContext(applicationContext: Context) {
        applicationContextHolder.setApplicationContext(applicationContext)
    }
}
