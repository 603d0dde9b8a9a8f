/*
 * Holds an Android Context and an atomic started flag, initially false.
 */
package app.context

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

class AppStartState(@JvmField val context: Context) {
    @JvmField
    val started = AtomicBoolean(false)
}
