/*
 * Suspends until the network request API reports ready, then sets the holder's session state to
 * Idle.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.AppodealNetworkRequestApi
import com.appodeal.ads.SessionHolder
import kotlinx.coroutines.flow.update

internal suspend fun SessionHolder.setIdleState() {
    AppodealNetworkRequestApi.awaitReady()
    sessionState.update { SessionStatus.Idle }
}
