package util

/** Makes values that are built on first use. */
object LazyFactory {
    /**
     * A synchronized lazy: once it succeeds, the initializer never runs again.
     */
    fun <T> lazyOf(initializer: () -> T): Lazy<T> = lazy(initializer)

    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)
}
