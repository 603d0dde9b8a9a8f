/*
 * Sets up platform services and then shows the Compose UI. In onCreate it stores itself weakly in
 * ActivityHolder and starts Play Games once per process. It then gives itself to the ad controller
 * and initializes Appodeal. Next it logs a notification-open event and sets up notification
 * permission handling. Last, it sets the Compose content. Koin supplies the notifier, the ad
 * controller and the view model.
 */
package plus.yeti.watersort.android

import activity.ActivityHolder
import app.billing.AdController
import app.billing.AdInitCallback
import app.bootstrap.NullaryActions
import app.callbacks.CallbackDispatcher
import ads.IAdvertisable
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.appodeal.ads.Appodeal
import com.appodeal.ads.utils.Log
import com.facebook.appevents.i_2
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import app.context.AppContextHolder
import contextwrap.ContextWrapperHolder
import java.lang.ref.WeakReference
import logging.LogTag
import notifications.INotificationManageable
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.menu.ComposeContentSetup
import notifications.NotificationsImpl

class MainActivity: ComponentActivity(){

    /**
     * Resolved from Koin when the activity is constructed, before onCreate, so Koin must already
     * be started by then.
     */
    val notifier: INotificationManageable = get()

    /**
     * Registered at construction, as the result API requires. The granted flag goes to a
     * CallbackDispatcher built with this activity.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()){isGranted:Boolean->
            CallbackDispatcher(this, 0).onActivityResult(isGranted)
        }

    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        // The weak reference keeps the holder from retaining a destroyed activity after
        // recreation.
        ActivityHolder.strategy = WeakReference(this)

        val gamesContext = ContextWrapperHolder(this)
        // Play Games is set up only once per process
        if(!AppContextHolder.state.started.getAndSet(true)){
            // The atomic getAndSet lets only the first caller in the process reach here, even when
            // the activity is recreated.
            PlayGamesSdk.initialize(this)
            val signInClient: GamesSignInClient = PlayGames.getGamesSignInClient(this)
            signInClient.isAuthenticated().addOnCompleteListener{ }
        }

        val adController: IAdvertisable = get()
        val adContext = ContextWrapperHolder(this)
        // The cast throws ClassCastException if Koin binds IAdvertisable to any other
        // implementation.
        val controller = adController as AdController
        i_2.C(LogTag.of(controller), "setContext $this")
        controller.activityRef = WeakReference(this)
        ActivityHolder.strategy = WeakReference(this)
        Appodeal.setLogLevel(Log.LogLevel.none)
        Appodeal.setSmartBanners(false)
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 135, AdInitCallback(controller, adContext))

        // getViewModel scopes the instance to this activity's ViewModel store, so it survives
        // configuration changes.
        val viewModel: NotificationsImpl = getViewModel()

        // The extra defaults to false, so ordinary launches log nothing.
        if(intent.getBooleanExtra("from_notification", false)){
            i_2.C(LogTag.of(this), "from_notification")
            notifier.analytics.logEvent("notification_opened", emptyMap())
        }

        // When permission is already granted the notifier is told at once. Otherwise an action
        // that runs NullaryActions with this activity is stored on the notifier.
        if(checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED){
            notifier.onPermissionResult(false)
        } else {
            notifier.onPermissionRequest = {
                NullaryActions(this, 0).invoke()
            }
        }

        // Intercepts the system back press
        onBackPressedDispatcher.addCallback{ }

        // Content is set last, after the ad controller and notifier are configured.
        setContent{
            ComposeContentSetup(viewModel, adController, this@MainActivity)
        }
    }
}
