/*
 * Returns a value chosen by the kind given at construction: some kinds give Unit, others the b of
 * an Sb member or an Appodeal ad-view analytics event, and any other kind gives what qc.b_2
 * returns.
 */
package app.billing

import app.activity.ActivityHolder
import com.appodeal.ads.analytics.models.AppEvent
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class JsonElementDefinition(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // An empty block evaluates to Unit, not null.
            1 -> {}
            2 -> {}
            4 -> {}
            5 -> {}
            6 -> {}
            7 -> Sb.D_2.b
            8 -> Sb.w_2.b
            9 -> Sb.t_2.b
            10 -> Sb.A_2.b
            11 -> Sb.g_2.b
            13 -> {}
            14 -> AppEvent.AdViewAttach
            15 -> AppEvent.AdViewDetach
            else ->
                qc.b_2(
                    setOf(
                        qc.l_2(emptySet()),
                    ),
                )
        }
}
