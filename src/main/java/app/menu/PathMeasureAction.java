/*
 * Computes the visible stretch of a path for a trailing trim: each call measures sourcePath and
 * returns the segment that ends at the current progress fraction and starts trimLength earlier,
 * clamped at the path start.
 */
package app.menu;

import animation.AnimatedValue;

import graphics.FloatMath;
import graphics.PathMeasurer;
import graphics.RenderState;

import kotlin.jvm.functions.Function0;

public final class PathMeasureAction implements Function0 {
    public final PathMeasurer pathMeasurer;
    public final RenderState sourcePath;
    public final AnimatedValue progress;
    public final float trimLength;

    public PathMeasureAction(PathMeasurer pathMeasurer, RenderState sourcePath, AnimatedValue progress, float trimLength) {
        this.pathMeasurer = pathMeasurer;
        this.sourcePath = sourcePath;
        this.progress = progress;
        this.trimLength = trimLength;
    }

    @Override
    public final Object invoke() {
        RenderState segment = FloatMath.create();
        RenderState source = this.sourcePath;
        PathMeasurer measurer = this.pathMeasurer;
        // Dereferences the measurer first, so a null measurer fails here with
        // NullPointerException.
        measurer.getClass();
        measurer.measure.setPath(source.path, false);
        // segment runs from (progress - trimLength) to progress along the measured path
        float start = Math.max(0.0f, measurer.measure.getLength() * (((Number) this.progress.current()).floatValue() - this.trimLength));
        // Start is clamped at 0 but end is not: with length 200, progress 0.5 and trim 0.2 the
        // segment runs from 60 to 100, and with progress 0.1 it runs from 0 to 20.
        measurer.getSegment(start, measurer.measure.getLength() * ((Number) this.progress.current()).floatValue(), segment, true);
        return segment;
    }
}
