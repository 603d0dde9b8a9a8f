/*
 * Holds a div root view, its binder and a variant code; both init branches assign the same two
 * fields, so variant is recorded but changes nothing else here.
 */
package app.alsara

import app.div.DivRootView
import app.div.DivViewBinder

class DivViewHolder(divView: DivRootView, divBinder: DivViewBinder, variant: Int) {
    val variant: Int
    val divView: DivRootView
    val divBinder: DivViewBinder

    init {
        this.variant = variant
        when (variant) {
            1 -> {
                this.divView = divView
                this.divBinder = divBinder
            }

            else -> {
                this.divView = divView
                this.divBinder = divBinder
            }
        }
    }
}
