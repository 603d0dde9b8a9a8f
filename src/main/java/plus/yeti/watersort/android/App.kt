/*
 * Sets a KoinStarter lambda that supplies this application as the Android context, then in
 * onCreate stores it and calls KoinStarter.start.
 */
package plus.yeti.watersort.android

import android.app.Application
import appcontext.AppContextHolder
import koin.KoinStarter
import org.koin.android.ext.koin.androidContext

class App:Application(){
    init{
        KoinStarter.app = {
            androidContext(this@App)
        }
    }

    override fun onCreate(){
        super.onCreate()
        AppContextHolder.context = this
        KoinStarter.start()
    }
}
