// Stand-in for the attribution tracking SDK (not served): logs its start.
package tracking

import android.content.Context
import android.util.Log

object TrackingSdk {
    @JvmStatic fun initialize(context: Context) { Log.d("TrackingSdk", "initialize ${context.packageName}") }
}
