/*
 * Starts MainActivity under Robolectric. It then checks that Koin holds the config store and that
 * the ConsentInformation from JsonElementDefinition(3) allows ad requests.
 */
package app.billing

import com.google.android.ump.ConsentInformation
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import plus.yeti.watersort.android.MainActivity

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun consentInformationComesFromTheConsentServiceForTheLiveActivity() {
        // setup() drives the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNotNull(GlobalContext.get().get<AppConfigStore>())
        assertTrue((JsonElementDefinition(3).invoke() as ConsentInformation).canRequestAds())
    }
}
