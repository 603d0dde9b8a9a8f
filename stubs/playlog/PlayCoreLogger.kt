// Stand-in for Play Core's logger (not served): messages under the "PlayCore" tag, prefixed with
// the process ids and the service name.
package playlog

import android.os.Process
import android.util.Log
import java.util.Locale

class PlayCoreLogger(tag: String) {
    val prefix = "UID: [${Process.myUid()}]  PID: [${Process.myPid()}] $tag"

    fun log(message: String, vararg args: Any?) {
        Log.i("PlayCore", format(prefix, String.format(Locale.US, message, *args)))
    }

    companion object {
        @JvmStatic fun format(prefix: String, message: String): String = "$prefix : $message"
    }
}
