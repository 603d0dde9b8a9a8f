package activity

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity on screen, held weakly; MainActivity sets it when it is created. */
object ActivityHolder {
    /**
     * Held weakly so a destroyed activity can still be collected; get() may return null.
     */
    @JvmStatic
    var strategy: WeakReference<Activity> = WeakReference(null)
}
