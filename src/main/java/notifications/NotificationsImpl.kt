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

    // Becomes true once the permission request has been answered
    val permissionState = MutableStateFlow(false)
    val permissionRequested = AtomicBoolean(false)
    val pendingState = LazyFactory.lazyOf { error("Make sure to inject Notifications inside your Activity..") }

    var onPermissionRequest: () -> Unit = {}

    /**
     * Marks the request as answered whatever the outcome, so suspended schedulers resume. Only a
     * grant is logged.
     */
    fun onPermissionResult(granted: Boolean) {
        i_2.C("NotificationsImpl", "Granted")
        if (granted) (analytics as AnalyticsLogger).logEvent("notification_permission_granted", mapOf())
        permissionState.value = true
    }
}
