package app.callbacks

import androidx.activity.result.ActivityResultCallback
import app.rating.RatingFlow
import app.rating.RatingResult
import app.settings.SettingsStore
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import logging.LogTag
import plus.yeti.watersort.android.MainActivity

/**
 * The game's single-method callbacks on one stored object: the notification permission result
 * (MainActivity), a task's success (the action to run) and the rating flow's failure.
 */
class CallbackDispatcher :
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    OnFailureListener {
    // The branch code of the merged class; none of these callbacks reads it.
    val dispatchType: Int
    val target: Any?

    constructor(target: Any?, dispatchType: Int) : super() {
        this.dispatchType = dispatchType
        this.target = target
    }

    /**
     * The result must be a Boolean. Only a grant notifies the permission result; a denial just
     * updates the stored state to not granted.
     */
    override fun onActivityResult(result: Any?) {
        val granted = result as Boolean
        val activity = target as MainActivity
        if (granted) {
            com.facebook.appevents.i_2.C(LogTag.of(activity), "Permission granted after request")
            activity.notifier.onPermissionResult(true)
        } else {
            val notifications = activity.notifier
            com.facebook.appevents.i_2.C("NotificationsImpl", "Denied")
            val permissionState = notifications.permissionState
            permissionState.value = false
        }
    }

    override fun onFailure(exception: Exception) {
        val flow = target as RatingFlow
        val settings = flow.settings as SettingsStore
        // The counter is reduced by 2 before finishing the flow. For example, 5 becomes 3.
        settings.ratingCounter = settings.ratingCounter - 2
        flow.finish(RatingResult.FAILURE_RATED)
    }

    override fun onSuccess(result: Any?) {
        (target as Function1<Any?, Any?>).invoke(result)
    }
}
