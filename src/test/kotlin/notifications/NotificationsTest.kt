/*
 * Robolectric tests of MainActivity's notification flow, read through its notifier, the Koin graph
 * and the log lines under the Analytics tag. The first test takes the permission request the
 * activity made and feeds a denial and then a grant back through onRequestPermissionsResult,
 * checking the notifier's permissionState and the Analytics events after each. The second grants
 * the permission up front and advances the main looper's clock to find reminder 42 posted at
 * exactly one day. It then starts MainActivity again with that reminder's intent.
 */
package notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import game2.GameViewModel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import plus.yeti.watersort.android.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val permission = "android.permission.POST_NOTIFICATIONS"

    @After
    fun tearDown() {
        // Koin's global context outlives each test's Application, so stopping it here lets the
        // next test start it again.
        stopKoin()
    }

    /**
     * Requires the event name and then a space: a message "notification_scheduled x" counts, while
     * a bare "notification_scheduled" or "notification_scheduled_at x" does not.
     */
    private fun logged(event: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("$event ") }

    @Test
    fun theGameAsksForThePermissionAndTheResultReachesTheNotifier() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        GlobalContext.get().get<GameViewModel>()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(permission), request.requestedPermissions)

        // The denial goes first, so nothing may be scheduled yet; the grant below reuses the same
        // request code.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(activity.notifier.permissionState.value)
        assertFalse(logged("notification_scheduled"))

        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.notifier.permissionState.value)
        assertTrue(logged("notification_permission_granted"))
        assertTrue(logged("notification_scheduled"))
    }

    @Test
    fun theReminderIsPostedAfterADayAndOpensTheGame() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(permission)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        GlobalContext.get().get<GameViewModel>()
        val notificationManager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notificationManager.getNotificationChannel("Water Sort Game"))
        val manager = shadowOf(notificationManager)

        // 1439 minutes leave the reminder one minute short of a day, and the next minute brings
        // the clock to 1440, so the notification must appear then and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(24 * 60 - 1))
        assertNull(manager.getNotification(42))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        val notification = manager.getNotification(42)
        assertEquals("Water Sort", notification.extras.getString(Notification.EXTRA_TITLE))
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertTrue(logged("notification_opened"))
    }
}
