/*
 * Bridges ConnectivityManager callbacks to one of two consumers, chosen by type. For type 0, a
 * network that arrives or is lost is reported to NetworkStateMonitor.onNetworkChanged as Enabled
 * or Disabled. For type 1, capability changes push a recomputed state into a NetworkStateFlow, and
 * any non-zero type does the same on loss. target must match the type, because each branch casts
 * it and a mismatch throws ClassCastException.
 */
package com.appodeal.ads.network.state

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.appodeal.ads.network.NetworkState
import connectivity.NetworkCapabilitiesState
import app.render.WorkLogger
import tracking.NetworkStateFlow
import tracking.NetworkStateUtils

/**
 * Network callback shared by two listeners: [type] 0 forwards availability changes to a
 * [NetworkStateMonitor], type 1 forwards capability changes and losses to a [NetworkStateFlow].
 */
internal class NetworkStateCallback(
    val target: Any,
    val type: Int,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Only type 0 reacts to a new network. Every other type just defers to the base callback.
     */
    override fun onAvailable(network: Network) {
        when (type) {
            0 -> {
                super.onAvailable(network)
                NetworkStateMonitor.onNetworkChanged(target as NetworkStateMonitor, network, NetworkState.Enabled)
            }
            else -> super.onAvailable(network)
        }
    }

    /**
     * Only type 1 handles capability changes. Other types defer to the base callback.
     */
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        when (type) {
            1 -> {
                WorkLogger.get().log(NetworkStateUtils.TAG, "Network capabilities changed: $capabilities")
                // From API 28 the state is read from the delivered capabilities, and the third
                // flag negates NOT_METERED, so an unmetered network yields false. Older versions
                // ignore the capabilities and recompute from the flow's own source.
                val networkState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    NetworkCapabilitiesState(
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING),
                    )
                } else {
                    NetworkStateUtils.fromSource((target as NetworkStateFlow).source)
                }
                (target as NetworkStateFlow).update(networkState)
            }
            else -> super.onCapabilitiesChanged(network, capabilities)
        }
    }

    /**
     * Unlike onAvailable, the else branch here covers every non-zero type, so a loss reaches the
     * flow even for types other than 1.
     */
    override fun onLost(network: Network) {
        when (type) {
            0 -> {
                super.onLost(network)
                NetworkStateMonitor.onNetworkChanged(target as NetworkStateMonitor, network, NetworkState.Disabled)
            }
            else -> {
                // A loss brings no capabilities, so on every API level the state is rebuilt from
                // the flow's source.
                WorkLogger.get().log(NetworkStateUtils.TAG, "Network connection lost")
                (target as NetworkStateFlow).update(NetworkStateUtils.fromSource((target as NetworkStateFlow).source))
            }
        }
    }
}
