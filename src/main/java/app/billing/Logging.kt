package app.billing

import com.facebook.appevents.i_2
import logging.LogTag

/** Debug log under the receiver's tag. */
internal fun Any.i(message: () -> String) = i_2.C(LogTag.of(this), message())

/** Error log under the receiver's tag. */
internal fun Any.e(error: Throwable? = null, message: () -> String) =
    i_2.B(LogTag.of(this), message() + (error?.let { ": $it" } ?: ""))
