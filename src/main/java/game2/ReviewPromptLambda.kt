/*
 * Waits two seconds, then, if ActivityHolder supplies a live activity, increments the persisted
 * session count and requests an in-app review when the prior count qualifies. The request becomes
 * an already-failed task when no connector exists; otherwise it is posted to the connector's
 * handler. Either way, the task's completion goes to DispatchAdapter. Each counted session then
 * stores its time and logs a session event with the new count.
 */
package game2

import android.util.Log
import app.dispatch.DispatchAdapter
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import activity.ActivityHolder
import playerrors.ReviewErrorCodes
import playlog.PlayCoreLogger
import playservice.ConnectedRequest
import playservice.ReviewRequest

internal class ReviewPromptLambda(private val viewModel: GameViewModel) {
    suspend operator fun invoke() {
        delay(2000)
        val definition = viewModel.settingsViewModel
        // Returning here, before the counter changes, means a session without a live activity is
        // neither counted nor logged.
        val activity = ActivityHolder.strategy.get()?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        val settings = definition.settings
        val count = settings.sessionCount
        // The new count is saved before the check, so the check uses the prior value: a prior
        // count of 0 never prompts despite 0 % 30 being 0, while 30 or 60 do.
        settings.sessionCount = count + 1
        // Ask for a review on the fourth session and then every 30 sessions
        if (count == 3 || count > 0 && count % 30 == 0) {
            val context = activity.applicationContext ?: activity
            val reviewInfo = com.google.android.play.core.review.e_2(context)
            val reviewService = com.google.android.play.core.review.c_2(reviewInfo)
            val client = reviewService.a
            val logger = com.google.android.play.core.review.e_2.c
            logger.log("requestInAppReview (%s)", client.b)
            val connector = client.a
            val task: Task<*>
            if (connector == null) {
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e(
                        "PlayCore",
                        PlayCoreLogger.format(
                            logger.prefix,
                            "Play Store app is either not installed or not the official version"
                        )
                    )
                }
                val errorNames = ReviewErrorCodes.names
                val localizedMessage = String.format(
                    Locale.getDefault(),
                    "Review Error(%d): %s",
                    -1,
                    if (!errorNames.containsKey(-1)) ""
                    else "${errorNames[-1]} (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#${ReviewErrorCodes.anchors[-1]})"
                )
                val exception = com.google.android.play.core.review.a_2(Status(-1, localizedMessage))
                // Without a connector, the result is an already-failed task carrying a Status with
                // code -1 and the formatted message.
                task = Tasks.forException<Any?>(exception)
            } else {
                val tcs = TaskCompletionSource<Any?>()

                val callback = ReviewRequest(client, tcs, tcs)
                // The request is posted to the connector's handler rather than run here, and the
                // task below completes only through tcs.
                connector.handler().post(ConnectedRequest(connector, tcs, tcs, callback))
                task = tcs.task
            }
            task.addOnCompleteListener(
                DispatchAdapter(
                    definition,
                    reviewService,
                    activity,
                    3
                )
            )
        }
        settings.lastSessionDate = Date().getTime()
        definition.analytics.logEvent("session", mapOf("number" to count + 1))
    }
}
