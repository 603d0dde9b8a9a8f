// Stand-in mapping the decompiler's invented names for the inspector info and the context local
// (Android's LocalContext: w0.J_2.b).
package app.platform

object InspectorInfos {
    @JvmField val empty: Any? = null
}

object Locals {
    val context = w0.J_2.b
}
