/*
 * Navigation breadcrumbs fix their state and screen map when constructed, while network
 * breadcrumbs build a fresh map on each getData call from the request and the optional ad type.
 */
package com.appodeal.ads.analytics.breadcrumbs

import com.appodeal.ads.modules.common.internal.adtype.AdType

// Either a navigation breadcrumb (state and screen) or a network API breadcrumb (request and ad type).
internal class NavigationOrNetworkBreadcrumb private constructor(
    private val adType: AdType?,
    private val request: String,
    override val key: String
) : Breadcrumb {

    private var data: Map<String?, String?>? = null

    /**
     * The state also fills request, but getData never reads it here because data is already set.
     */
    constructor(state: String, screen: String) : this(null, state, NAVIGATION_KEY) {
        data = mapOf(
            "State" to state,
            "Screen" to screen
        )
    }

    constructor(adType: AdType?, request: String) : this(adType, request, NETWORK_KEY)

    /**
     * A non-null data marks a navigation breadcrumb; with a null adType, only "Request" is put.
     */
    override fun getData(): Map<String?, String?> = data ?: buildMap {
        put("Request", request)
        adType?.let { put("Ad type", it.displayName) }
    }

    private companion object {
        val NETWORK_KEY = "Network API"
        val NAVIGATION_KEY = "Navigation"
    }
}
