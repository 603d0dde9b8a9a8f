/*
 * A breadcrumb whose data always holds the event under "Event", plus "Message" only when the
 * message is non-null.
 */
package com.appodeal.ads.analytics.breadcrumbs

internal class EventBreadcrumb(
    override val key: String,
    private val event: String,
    private val message: String?
) : Breadcrumb {
    override fun getData(): Map<String?, String?> = buildMap {
        put("Event", event)
        message?.let { put("Message", it) }
    }
}
