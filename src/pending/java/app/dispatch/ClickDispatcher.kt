/*
 * Routes a view click to one of four handlers chosen by the integer type fixed at construction,
 * casting the stored container and target to what that branch expects. Types 0 to 2 pass the click
 * straight on to a(). Any other type treats the container as a media view and the target as a
 * TextureView, then opens VideoPlayerActivity on the view's local file at the current playback
 * position.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.appodeal.ads.adapters.iab.unified.VideoPlayerActivity
import com.appodeal.ads.utils.Log
import com.my.target.common.menu.MenuAction
import com.my.target.ib_2
import com.my.target.j8_2
import com.my.target.m8_2

// Click listener that forwards to the handler selected by [type].
class ClickDispatcher(val container: ViewGroup, val type: Int, val target: Any?) : View.OnClickListener {
    /**
     * A type paired with the wrong container or target class fails with ClassCastException when
     * the click happens, not when the listener is built.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> (container as com.my.target.g_2).a(target as MenuAction?, v)
            1 -> (container as ib_2).a(target as j8_2?, v)
            2 -> (container as m8_2).a(target as j8_2?, v)
            else -> {
                val mediaView = container as com.appodeal.ads.adapters.iab.unified.e_2
                val textureView = target as TextureView
                Log.log("MediaView", "Video", "clicked")
                mediaView.run {
                    com.appodeal.ads.adapters.iab.unified.e_2.v = this
                    h = true
                    // The position is nonzero only when e() is true and m is playing: playing at
                    // 5000 gives seekTo 5000, while paused gives 0. It is read before g() runs.
                    val duration: Int = if (e() && run j@{ return@j m?.isPlaying == true }) m?.currentPosition ?: 0 else 0
                    g()
                    val uri = b?.localUri
                    // With no local URI or no path, nothing is launched, but the static v and h
                    // set above stay changed.
                    if (uri != null) {
                        val path: String? = uri.getPath()
                        if (path != null) {
                            val context: Context = textureView.getContext()
                            val videoActivityIntent: Intent = Intent(context, VideoPlayerActivity::class.java)
                            videoActivityIntent.putExtra("com.appodeal.ads.fileUri", path)
                            videoActivityIntent.putExtra("com.appodeal.ads.seekTo", duration)
                            // Needed because the view's context need not be an Activity.
                            videoActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(videoActivityIntent)
                        }
                    }
                }
            }
        }
    }
}
