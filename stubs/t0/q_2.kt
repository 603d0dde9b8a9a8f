// Stand-in mapping the R8 name of MeasurePolicy onto the real Compose API.
package t0

typealias q_2 = androidx.compose.ui.layout.MeasurePolicy
