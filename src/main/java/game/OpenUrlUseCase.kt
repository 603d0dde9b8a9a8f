/*
 * Opens a URL in whatever app handles ACTION_VIEW for it and reports success as a Boolean.
 */
package game

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.facebook.appevents.i_2

class OpenUrlUseCase(
    private val context: Context,
) {

    fun openUrl(url: String): Boolean {
        val uri = Uri.parse(url) ?: return false

        i_2.C("OpenUrlUseCase", "Open url: $url")
        return try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK lets a non-Activity Context start it; if nothing can handle the URI,
                // the exception becomes false.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.data = uri
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            i_2.B("OpenUrlUseCase", "Can't open url: $url")
            false
        }
    }
}
