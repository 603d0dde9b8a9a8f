package app.billing

class RewardedVideoController {
    var onLoaded: () -> Any? = {}
    var onFailed: () -> Any? = {}
    var onShown: () -> Any? = {}
    var onClosed: () -> Any? = {}
    var onFinished: () -> Any? = {}

    /**
     * One adapter per controller; setCallbacks swaps the lambdas it reads without creating a new
     * adapter, and keeps those it is not given.
     */
    private val callbacks = lazy { RewardedVideoAdapter(this) }

    fun setCallbacks(
        onLoaded: () -> Any? = this.onLoaded,
        onFailed: () -> Any? = this.onFailed,
        onShown: () -> Any? = this.onShown,
        onClosed: () -> Any? = this.onClosed,
        onFinished: () -> Any? = this.onFinished,
    ): RewardedVideoAdapter {
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        this.onShown = onShown
        this.onClosed = onClosed
        this.onFinished = onFinished
        return callbacks.value
    }
}
