// Stand-in for the R8 name kotlin.collections.M_2 (EmptyList, the declared type of EmptyPath) that the booster icons read; no Kotlin file may declare into package kotlin.
package app.menu

import androidx.compose.ui.graphics.vector.PathNode

typealias M_2 = List<PathNode>
