/*
 * Checks that Robolectric runs the application as App and that starting MainActivity leaves Koin
 * with these bindings: the activity's notifier under both INotificationManageable and
 * NotificationsImpl, and an advertiser holding an activity reference. It also checks for a loaded
 * rewarded video and a scene that is not null.
 */
package plus.yeti.watersort.android

import ads.IAdvertisable
import com.appodeal.ads.Appodeal
import notifications.INotificationManageable
import notifications.NotificationsImpl
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun appAndMainActivityStartWithKoin() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val koin = GlobalContext.get()
        assertSame(activity.notifier, koin.get<INotificationManageable>())
        // The advertiser's weak activity reference must not be empty once startup is done.
        assertNotNull(koin.get<IAdvertisable>().activityRef.get())
        assertSame(activity.notifier, koin.get<NotificationsImpl>())
        assertTrue(Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
        assertNotNull(activity.scene)
    }
}
