/*
 * Builds and posts one reminder notification each time the worker runs. Its title and text come
 * from the worker's input data under the keys "title" and "text", and a missing key leaves that
 * field null.
 */
package plus.yeti.watersort.android.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import plus.yeti.watersort.android.MainActivity

/**
 * The reminder that ScheduleMatchNotification enqueues: posts notification 42 on the game's channel
 * with the scheduled title and text; tapping it opens MainActivity with from_notification.
 */
class NotificationScheduleWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    override fun doWork(): Result {
        val intent = Intent(applicationContext, MainActivity::class.java)
            .putExtra("from_notification", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_IMMUTABLE is required for pending intents on recent Android. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing request-code-0 intent.
        val contentIntent = PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // On Android 8 and later the post appears only if a channel with this id exists.
        val notification = Notification.Builder(applicationContext, "Water Sort Game")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(inputData.getString("title"))
            .setContentText(inputData.getString("text"))
            .setContentIntent(contentIntent)
            .setAutoCancel(true)
            .build()
        (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(42, notification)
        // Success is reported after the single post, so the work is not retried.
        return Result.success()
    }
}
