// Stand-in for Appodeal's initialization callback.
package com.appodeal.ads.initializing

class ApdInitializationError(message: String) : Exception(message)

fun interface ApdInitializationCallback {
    fun onInitializationFinished(errors: List<ApdInitializationError?>?)
}
