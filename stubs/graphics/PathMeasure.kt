// Stand-in for Compose's Android path classes under invented names (AndroidPathMeasure, AndroidPath, Path()), on Compose Multiplatform's PathMeasure and Path.
package graphics

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

/** AndroidPathMeasure: `measure` is the measure it wraps; getSegment writes into a RenderState's path. */
class PathMeasurer(@JvmField val measure: PathMeasure = PathMeasure()) {
    fun getSegment(startDistance: Float, stopDistance: Float, destination: RenderState, startWithMoveTo: Boolean) =
        measure.getSegment(startDistance, stopDistance, destination.path, startWithMoveTo)
}

/** AndroidPath: `path` is the path it wraps (the one to draw). */
class RenderState(@JvmField val path: Path = Path())

object FloatMath {
    /** `create()`: Path(), a new empty path. */
    @JvmStatic fun create() = RenderState()
}
