package notifications

import analytics.Analytics
import analytics.AnalyticsLogger
import android.content.Context
import androidx.lifecycle.ViewModel
import com.facebook.appevents.i_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import util.LazyFactory

class NotificationsImpl(
    val context: Context,
    val analytics: Analytics
) : ViewModel() {

    // Becomes true once the permission is held: granted on request or already before
    val permissionState = MutableStateFlow(false)
    val permissionRequested = AtomicBoolean(false)
    val pendingState = LazyFactory.lazyOf { error("Make sure to inject Notifications inside your Activity..") }

    var onPermissionRequest: () -> Unit = {}

    /**
     * Called once the permission is held, so suspended schedulers resume: true when the request
     * was just granted (logged to analytics), false when it was granted before. A denial does not
     * come here (see CallbackDispatcher.onActivityResult).
     */
    fun onPermissionResult(granted: Boolean) {
        i_2.C("NotificationsImpl", "Granted")
        if (granted) (analytics as AnalyticsLogger).logEvent("notification_permission_granted", mapOf())
        permissionState.value = true
    }
}
