// Stand-in for the merged logging helper of the first commit: C logs at debug level, B at error level.
package com.facebook.appevents

import android.util.Log

object i_2 {
    @JvmStatic fun C(tag: String, message: String) { Log.d(tag, message) }
    @JvmStatic fun B(tag: String, message: String) { Log.e(tag, message) }
}
