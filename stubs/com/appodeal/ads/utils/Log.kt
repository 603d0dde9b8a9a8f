// Stand-in for Appodeal's log settings.
package com.appodeal.ads.utils

object Log {
    enum class LogLevel { none, debug, verbose }
}
