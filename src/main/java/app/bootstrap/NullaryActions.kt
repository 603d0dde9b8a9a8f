package app.bootstrap

class NullaryActions(val captured: Any?, val kind: Int) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        3 -> {
            (captured as Function1<Boolean, Any?>).invoke(false)
            Unit
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
