// Stand-in mapping the decompiler's invented names for ComposeUiNode's constructor and setters.
package app.nodes

object NodeSetters {
    @JvmField val constructor = v0.f_2.b
    @JvmField val setMeasurePolicy = v0.f_2.f
    @JvmField val setLocals = v0.f_2.e
    @JvmField val setKeyHash = v0.f_2.g
    @JvmField val setModifier = v0.f_2.d
}
