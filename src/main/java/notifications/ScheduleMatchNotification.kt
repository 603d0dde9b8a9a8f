/*
 * Schedules a one-time notification to be delivered after a delay, but only once the notification
 * permission is held. invoke suspends on the permissionState shared with NotificationsImpl until
 * it turns true. It then registers the channel, cancels the displayed notification and any earlier
 * request under the same tag, and enqueues a NotificationScheduleWorker carrying the title and
 * text. Finally it logs the schedule to analytics, so each call replaces the previous schedule
 * rather than adding one.
 */
package notifications

import analytics.AnalyticsLogger
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.facebook.appevents.i_2
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import plus.yeti.watersort.android.notifications.NotificationScheduleWorker

class ScheduleMatchNotification(
    private val context: NotificationsImpl,
    private val delayMinutes: Long,
    private val title: String,
    private val text: String
) {

    suspend operator fun invoke() {
        // Waits until the permission is held (granted on request or before); after a denial it
        // keeps waiting
        context.permissionState.first { it }

        // This local shadows the constructor property, so later lines reach the NotificationsImpl
        // only through this.context.
        val context = this.context.context
        val channel = NotificationChannel(
            "Water Sort Game",
            "Water Sort Game",
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = "Notifications for Water Sort Game"
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        i_2.C("NotificationsImpl", "cancelNotification")
        val notificationManagerCompat =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManagerCompat.cancel(42)

        val workManager = WorkManager.getInstance(context)
        // The same tag is added to the new request below, so only the latest schedule stays
        // pending: invoking with 30 and then 10 minutes leaves just the 10-minute request.
        workManager.cancelAllWorkByTag("OneTimeScheduleWorker-Matched")

        OneTimeWorkRequestBuilder<NotificationScheduleWorker>()
            .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
            .addTag("OneTimeScheduleWorker-Matched")
            .setInputData(
                workDataOf(
                    "title" to title,
                    "text" to text
                )
            )
            .build()
            .also(workManager::enqueue)

        i_2.C("NotificationsImpl", "Scheduled $delayMinutes min. [$title] $text")

        (this.context.analytics as AnalyticsLogger).logEvent(
            "notification_scheduled",
            mapOf(
                "title" to title,
                "text" to text
            )
        )
    }
}
