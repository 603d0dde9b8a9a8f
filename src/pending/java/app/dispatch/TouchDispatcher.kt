/*
 * Forwards a view's touch events to one of seven handlers chosen by the integer type. The stored
 * target is cast to what that branch expects, and the handler's result is returned as the consumed
 * flag.
 */
package app.dispatch

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.D_2
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.my.target.fa_2
import com.my.target.j0_2
import com.my.target.p6
import gesture.TouchHandler

// Touch listener that forwards to the handler selected by [type].
class TouchDispatcher(val target: Any?, val type: Int) : View.OnTouchListener {
    /**
     * Any type outside 0 to 5 treats target as D_2. It consumes only ACTION_OUTSIDE events,
     * calling dismiss() before returning true, and returns false for all others.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (type) {
        0 -> (target as fa_2).a(view, event)
        1 -> j0_2.a(target as j0_2.e_2, view, event)
        2 -> p6.a(target as p6.b_2, view, event)
        3 -> TouchHandler.handleTouch(target as TouchHandler, view, event)
        4 -> ApsInterstitialActivity.c(target as ApsInterstitialActivity, view, event)
        5 -> ApsAdViewImpl.e(target as ApsAdViewImpl, view, event)
        else -> (target as D_2).let { event.action == MotionEvent.ACTION_OUTSIDE && run { it.dismiss(); true } }
    }
}
