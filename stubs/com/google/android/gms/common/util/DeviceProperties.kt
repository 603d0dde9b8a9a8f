// Stand-in for Play services' DeviceProperties (not served): a tablet is a screen at least 600dp wide at its smallest.
package com.google.android.gms.common.util

import android.content.Context

object DeviceProperties {
    @JvmStatic fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
