package appcontext

import android.content.Context

/** The application context, set when the app starts. */
object AppContextHolder {
    @JvmStatic
    var context: Context? = null
}
