package app.billing

class RewardedVideoController {
    var onLoaded: () -> Unit = {}
    var onFailed: () -> Unit = {}
    var onShown: () -> Unit = {}

    /**
     * One adapter per controller; setCallbacks swaps the lambdas it reads without creating a new
     * adapter.
     */
    private val callbacks = lazy { RewardedVideoAdapter(this) }

    fun setCallbacks(onLoaded: () -> Unit, onFailed: () -> Unit, onShown: () -> Unit): RewardedVideoAdapter {
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        this.onShown = onShown
        return callbacks.value
    }
}
