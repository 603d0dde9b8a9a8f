/*
 * A single function object whose kind field selects which callback invoke runs on target and the
 * argument p1. The callbacks include view property setters, effect dispose handles, a bitmap swap,
 * border outline drawing, scroll consumption, alignment-line collection, a counter bump, a
 * one-shot signal, draw delegation and a read-only collection check. Each branch casts target and
 * p1 to the types it expects, so a kind paired with the wrong target fails with
 * ClassCastException. Most branches return Unit, while others return a value the caller uses: a
 * DisposeHandle, a Boolean, a Float, a PointOffset or the previous counter value.
 */
package ui.callbacks

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bridge.ReflectionCache
import binding.BindingContext
import channels.SignalChannel
import descriptors.CallableMember
import descriptors.ClassDesc
import descriptors.MemberKind
import divimage.ScaleImageView
import divtext.EllipsizeTextView
import divtext.LineTextView
import divviews.ClipAwareView
import divviews.GridContainer
import divviews.InputView
import divviews.InterceptAllListener
import divviews.InterceptingFrame
import divviews.OrientedLayout
import divviews.PathView
import divviews.WrapLayout
import draw.DrawCallback
import drawing.BitmapDrawScope
import drawing.DrawingScope
import drawing.FillStyle
import drawing.StrokeStyle
import drawops.RectBorderDraw
import effects.DisposeHandle
import foundation.BorderCache
import foundation.BorderNode
import foundation.CachedBorderDraw
import foundation.ClickNode
import foundation.NoOpDraw
import foundation.RoundBorderDraw
import foundation.ScrollPosition
import geometry.PointOffset
import geometry.RoundBounds
import geometry.Sizes
import gestures.ScrollLogic
import gestures.ScrollableNode
import graphics.AndroidDrawCanvas
import graphics.AndroidImage
import graphics.BitmapConfig
import graphics.BlendFilters
import graphics.CanvasSupport
import graphics.ColorValues
import graphics.DrawCanvas
import graphics.DrawPath
import graphics.PaintBrush
import graphics.PathShapeOutline
import graphics.RectShapeOutline
import graphics.RoundShapeOutline
import graphics.ShapePath
import graphics.SolidBrush
import graphics.TintFilter
import layers.LayerRef
import layout.AlignmentOwner
import layout.LineMeasurements
import mapping.BuiltInsFilter
import mapping.MutabilityMap
import measure.LineKey
import measure.PlacedCoordinates
import naming.DescriptorNames
import platform.HostView
import platform.LayerView
import platform.SnapshotObserver
import ranges.FloatRanges
import render.SliderRenderer
import runtime.EffectScope
import runtime.IntRecord
import shapes.RoundRects
import sizes.IntSizes
import snapshots.SnapshotReads
import ui.density.DensityLayoutScope
import ui.model.Orientation
import ui.model.Scale
import units.Dps
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

// UI effect and bound-property callbacks, selected by [kind].
class ViewUpdateAction(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Binds a ViewGroup to kind 3, the clipping branch; the binding context is not stored.
     */
    constructor(context: BindingContext, group: ViewGroup) : this(group, 3)

    /**
     * Keeps only the text view and the given kind; the binding context is not stored.
     */
    constructor(textView: LineTextView, context: BindingContext, kind: Int) : this(textView, kind)

    /**
     * The suppression covers the LinkedHashMap cast in kind 1 and the Set<LineKey> cast in kind
     * 14.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Ignores the effect scope and returns a DisposeHandle of kind 1 over the target host.
        0 -> {
            p1 as EffectScope
            DisposeHandle(target as EffectHost, 1)
        }
        // Returns true for any view that is not a PathView. A PathView returns false and, if its
        // path is non-null, is stored in the target map keyed by that path, replacing any earlier
        // view with the same path.
        1 -> {
            val view = p1 as View
            if (view !is PathView) {
                true
            } else {
                val path = view.path
                if (path != null) {
                    (target as LinkedHashMap<Any?, Any?>).put(path, view)
                }
                false
            }
        }
        2 -> {
            val bitmap = p1 as Bitmap
            val drawable = target as ScalingDrawable
            // The cache is cleared and dirty is set before invalidateSelf, so the redraw it
            // requests sees the new bitmap.
            drawable.bitmap = bitmap
            drawable.cache = null
            drawable.dirty = true
            drawable.invalidateSelf()
            Unit
        }
        3 -> {
            val needClipping = p1 as Boolean
            val view = target as ViewGroup
            (view as ClipAwareView).needClipping = needClipping
            val parent = view.parent
            // Only turning clipping off touches the parent; turning it on leaves the parent's
            // clipChildren as it is.
            if (!needClipping && parent is ViewGroup) {
                parent.clipChildren = false
            }
            Unit
        }
        4 -> {
            val orientation = p1 as Orientation
            (target as OrientedLayout).orientation = when (orientation) {
                Orientation.HORIZONTAL -> 0
                else -> 1
            }
            Unit
        }
        5 -> {
            val orientation = p1 as Orientation
            (target as WrapLayout).wrapDirection = when (orientation) {
                Orientation.HORIZONTAL -> 0
                else -> 1
            }
            Unit
        }
        6 -> {
            // value shr 31 is 0 or -1 exactly when value fits in an Int. For example, 3000000000
            // shifts to 1, so columnCount becomes Int.MAX_VALUE, while -5 shifts to -1 and is kept
            // as -5.
            val value = (p1 as Number).toLong()
            // Saturate the long to the Int range.
            val high = value shr 31
            (target as GridContainer).columnCount =
                if (high != 0L && high != -1L) {
                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    value.toInt()
                }
            Unit
        }
        7 -> {
            val enabled = p1 as Boolean
            val input = target as InputView
            // The extra call runs only when a focused input is being disabled, and it runs before
            // enabled is cleared.
            if (!enabled && input.isFocused) {
                androidx.appcompat.app.a_2.g(input)
            }
            input.enabled = enabled
            Unit
        }
        8 -> {
            (target as EllipsizeTextView).ellipsis = p1 as CharSequence
            Unit
        }
        // BufferType.NORMAL makes TextView store the text as neither spannable nor editable.
        9 -> {
            (target as TextView).setText(p1 as CharSequence, TextView.BufferType.NORMAL)
            Unit
        }
        10 -> {
            (target as ScaleImageView).scale = p1 as Scale
            Unit
        }
        // Border drawing: builds the draw block for the node's outline.
        11 -> {
            // Picks a draw block for the border node and installs it through setLayoutBlock. The
            // block depends on the outline type, or is NoOpDraw when there is nothing to draw.
            val scope = p1 as DensityLayoutScope
            val node = target as BorderNode
            val width = node.width
            // Drawing needs a non-negative scaled width and a positive smaller side; otherwise the
            // else branch installs NoOpDraw.
            if (scope.density * width >= 0.0f && Sizes.minDimension(scope.densityProvider.size()) > 0.0f) {
                // Stroke thickness in pixels: a zero dp width becomes a 1 pixel hairline, and any
                // other width is density times width rounded up. For example, 1.5 at density 2
                // gives 3.
                val boxDiameter = if (Dps.equal(node.width, 0.0f)) {
                    1.0f
                } else {
                    val strokeWidth = node.width
                    Math.ceil((scope.density * strokeWidth).toDouble()).toFloat()
                }
                val minDimension = Sizes.minDimension(scope.densityProvider.size())
                // Caps the thickness at half the smaller side, rounded up. For example, 3 px on a
                // 5 by 40 box stays 3, because ceil(2.5) is 3.
                val size = Math.min(boxDiameter, Math.ceil((minDimension / 2f).toDouble()).toFloat())
                val radius = size / 2f
                val contentOffset = io.sentry.config.a_2.e(radius, radius)
                // contentSize shrinks width and height by the full thickness, which is half a
                // thickness at each edge.
                val contentSize = SliderRenderer.sizeOf(
                    Sizes.width(scope.densityProvider.size()) - size,
                    Sizes.height(scope.densityProvider.size()) - size,
                )
                // strokeSpan is twice the thickness. When it exceeds the smaller side the border
                // is degenerate: for example, 3 px on a 5 px side gives 6 > 5. A degenerate rect
                // is then filled with FillStyle, and a degenerate non-simple round rect skips
                // cutting out its inner shape.
                val strokeSpan = size * 2f
                val degenerate = strokeSpan > Sizes.minDimension(scope.densityProvider.size())
                // The outline is built for the current size, layout direction and density, and its
                // concrete type picks the branch below.
                val baseShape = node.shape.createOutline(
                    scope.densityProvider.size(),
                    scope.densityProvider.layoutDirection,
                    scope,
                )
                when (baseShape) {
                    is PathShapeOutline -> {
                        // A non-degenerate path outline is rendered once into a cached bitmap that
                        // CachedBorderDraw draws. A degenerate one passes the outline and brush to
                        // a separate block.
                        val circular = node.brush
                        if (!degenerate) {
                            val tint: TintFilter?
                            val config: Int
                            // A solid brush selects bitmap config 1 and keeps its color as a tint
                            // filter; any other brush selects config 0 with no tint.
                            if (circular is SolidBrush) {
                                val color = circular.color
                                tint = TintFilter(
                                    color,
                                    5,
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        BlendFilters.instance.create(color, 5)
                                    } else {
                                        PorterDuffColorFilter(PaintBrush.toArgb(color), PaintBrush.toPorterDuffMode(5))
                                    },
                                )
                                config = 1
                            } else {
                                tint = null
                                config = 0
                            }
                            val outlinePath = baseShape.path
                            val pathBounds = outlinePath.bounds()
                            // The BorderCache is created on first use, and its path, bitmap,
                            // canvas and draw scope are reused on later calls.
                            if (node.cache == null) {
                                node.cache = BorderCache()
                            }
                            val cache = node.cache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = PaintBrush.newPath()
                                cache.borderPath = borderPath
                            }
                            val shapePath = borderPath as ShapePath
                            shapePath.reset()
                            DrawPath.addRect(borderPath, pathBounds)
                            shapePath.op(shapePath, outlinePath, 0)
                            val contentBitmapHolder = Ref.ObjectRef<AndroidImage>()
                            // The bitmap size is the path bounds rounded up to whole pixels,
                            // packed with the width in the high 32 bits and the height in the low
                            // 32, as the unpacking at createBitmap shows.
                            val bitmapSize = IntSizes.pack(
                                Math.ceil(pathBounds.width().toDouble()).toFloat().toInt(),
                                Math.ceil(pathBounds.height().toDouble()).toFloat().toInt(),
                            )
                            val bitmapCache = node.cache!!
                            var image = bitmapCache.imageBitmap
                            var canvas = bitmapCache.canvas
                            val currentConfig = if (image != null) BitmapConfig(image.config()) else null
                            // An existing bitmap is reusable when its config matches.
                            var compatible = false
                            // compatible is true when the existing bitmap's config is 0 or equals
                            // the wanted config. With no bitmap it stays false.
                            if (if (currentConfig == null) true else !BitmapConfig.equal(currentConfig.value, 0)) {
                                val storedConfig = if (image != null) BitmapConfig(image.config()) else null
                                if (storedConfig != null && config == storedConfig.value) {
                                    compatible = true
                                }
                            } else {
                                compatible = true
                            }
                            // A new bitmap and canvas are made when either is missing, when the
                            // layout size exceeds the bitmap, or when the config is incompatible.
                            // A bitmap that is already large enough is reused.
                            if (image == null || canvas == null ||
                                Sizes.width(scope.densityProvider.size()) > image.bitmap.width ||
                                Sizes.height(scope.densityProvider.size()) > image.bitmap.height ||
                                !compatible
                            ) {
                                image = PaintBrush.createBitmap(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xffffffffL).toInt(),
                                    config,
                                )
                                bitmapCache.imageBitmap = image
                                CanvasSupport.emptyCanvas
                                val drawCanvas = AndroidDrawCanvas()
                                canvas = drawCanvas
                                drawCanvas.nativeCanvas = Canvas(image.bitmap)
                                bitmapCache.canvas = canvas
                            }
                            var drawScope = bitmapCache.drawScope
                            if (drawScope == null) {
                                drawScope = BitmapDrawScope()
                                bitmapCache.drawScope = drawScope
                            }
                            val drawSize = IntSizes.toSize(bitmapSize)
                            val layoutDirection = scope.densityProvider.layoutDirection
                            // The draw scope's density, direction, canvas and size are saved,
                            // pointed at this bitmap, and restored after canvas.restore, so the
                            // reused scope keeps its earlier settings.
                            val params = drawScope.params
                            val previousDensity = params.density
                            val previousDirection = params.layoutDirection
                            val previousCanvas = params.canvas
                            val previousSize = params.size
                            params.density = scope
                            params.layoutDirection = layoutDirection
                            params.canvas = canvas
                            params.size = drawSize
                            canvas.save()
                            // Draws a rect of ColorValues.baseColor over the whole bitmap before
                            // either border path is drawn.
                            DrawingScope.drawRectDefaults(drawScope, ColorValues.baseColor, 0L, drawSize, 58)
                            // The offsets are the negated left and top of the path bounds. For
                            // example, bounds starting at (4, 6) give (-4, -6), and the finally
                            // block passes (4, 6).
                            val translateX = -pathBounds.left
                            val translateY = -pathBounds.top
                            val drawContext = drawScope.context
                            (drawContext.transform as com.appodeal.ads.adapters.yandex.native_ad.c_2).s(translateX, translateY)
                            try {
                                // First strokes the outline path with the node's brush at
                                // strokeSpan, twice the thickness.
                                DrawingScope.drawPathDefaults(
                                    drawScope,
                                    baseShape.path,
                                    circular,
                                    0.0f,
                                    StrokeStyle(0, 0, strokeSpan, 0.0f, 30),
                                    52,
                                )
                                // scaleX and scaleY add one pixel to each dimension. For example,
                                // a 100 by 50 bitmap gives 1.01 and 1.02, which are passed with
                                // the center before borderPath is drawn.
                                val scaleX = (Sizes.width(drawScope.size()) + 1f) / Sizes.width(drawScope.size())
                                val scaleY = (Sizes.height(drawScope.size()) + 1f) / Sizes.height(drawScope.size())
                                val center = drawScope.center()
                                val savedSize = drawContext.size()
                                // The canvas save and the context size are restored in finally, so
                                // the change made for the second path does not outlast it even if
                                // drawing throws.
                                drawContext.canvas().save()
                                try {
                                    (drawContext.transform as com.appodeal.ads.adapters.yandex.native_ad.c_2).r(scaleX, scaleY, center)
                                    DrawingScope.drawPathDefaults(drawScope, borderPath, circular, 0.0f, null, 28)
                                } finally {
                                    drawContext.canvas().restore()
                                    drawContext.setSize(savedSize)
                                }
                            } finally {
                                (drawContext.transform as com.appodeal.ads.adapters.yandex.native_ad.c_2).s(-translateX, -translateY)
                            }
                            canvas.restore()
                            params.density = previousDensity
                            params.layoutDirection = previousDirection
                            params.canvas = previousCanvas
                            params.size = previousSize
                            // After drawing, the bitmap is prepared for drawing and handed to
                            // CachedBorderDraw through an ObjectRef, together with the bounds,
                            // packed size and tint.
                            image.bitmap.prepareToDraw()
                            contentBitmapHolder.element = image
                            scope.setLayoutBlock(CachedBorderDraw(pathBounds, contentBitmapHolder, bitmapSize, tint))
                        } else {
                            scope.setLayoutBlock(io.sentry.android.replay.capture.o_2(19, baseShape, circular))
                        }
                    }
                    is RoundShapeOutline -> {
                        // A round rect that RoundRects.isSimple accepts is drawn by
                        // RoundBorderDraw using only the top-left radius; any other round rect
                        // goes through a path.
                        val circular = node.brush
                        val roundRect = baseShape.roundBounds
                        if (RoundRects.isSimple(roundRect)) {
                            val stroke = StrokeStyle(0, 0, size, 0.0f, 30)
                            scope.setLayoutBlock(
                                RoundBorderDraw(
                                    degenerate,
                                    circular,
                                    roundRect.topLeftRadius,
                                    radius,
                                    size,
                                    contentOffset,
                                    contentSize,
                                    stroke,
                                ),
                            )
                        } else {
                            if (node.cache == null) {
                                node.cache = BorderCache()
                            }
                            val cache = node.cache!!
                            var borderPath = cache.borderPath
                            if (borderPath == null) {
                                borderPath = PaintBrush.newPath()
                                cache.borderPath = borderPath
                            }
                            val shapePath = borderPath as ShapePath
                            shapePath.reset()
                            DrawPath.addRoundRect(shapePath, roundRect)
                            if (!degenerate) {
                                // Cut out the inner rounded rect to leave only the stroke.
                                val innerPath = PaintBrush.newPath()
                                // The inner rect spans from size to width minus size and height
                                // minus size. For example, a 100 by 40 rect with a 3 px thickness
                                // gives (3, 3, 97, 37), and every corner radius is shrunk by 3.
                                val right = roundRect.width() - size
                                val bottom = roundRect.height() - size
                                val topLeft = RoundRects.shrinkRadius(roundRect.topLeftRadius, size)
                                val topRight = RoundRects.shrinkRadius(roundRect.topRightRadius, size)
                                val bottomLeft = RoundRects.shrinkRadius(roundRect.bottomLeftRadius, size)
                                val bottomRight = RoundRects.shrinkRadius(roundRect.bottomRightRadius, size)
                                DrawPath.addRoundRect(
                                    innerPath,
                                    RoundBounds(size, size, right, bottom, topLeft, topRight, bottomRight, bottomLeft),
                                )
                                shapePath.op(shapePath, innerPath, 0)
                            }
                            scope.setLayoutBlock(io.sentry.android.replay.capture.o_2(20, shapePath, circular))
                        }
                    }
                    is RectShapeOutline -> {
                        val circular = node.brush
                        // A non-degenerate rect is stroked inset by contentOffset over
                        // contentSize; a degenerate one is filled over the full size from offset
                        // 0.
                        val offset = if (degenerate) 0L else contentOffset
                        val drawSize = if (degenerate) scope.densityProvider.size() else contentSize
                        val style = if (degenerate) FillStyle.instance else StrokeStyle(0, 0, size, 0.0f, 30)
                        scope.setLayoutBlock(RectBorderDraw(circular, style, 1, offset, drawSize))
                    }
                }
            } else {
                scope.setLayoutBlock(NoOpDraw.instance)
            }
        }
        12 -> {
            p1 as PointOffset
            val node = target as ClickNode
            // Taps are ignored while the node is disabled, and the tap position is only
            // type-checked.
            if (node.enabled) {
                node.innnerscopedLayoutBlock.invoke()
            }
            Unit
        }
        13 -> {
            val delta = (p1 as Number).toFloat()
            val position = target as ScrollPosition
            // The target is the current value plus delta plus the carried fraction, clamped to 0
            // through the max value. For example, value 10, accumulator 0.3 and delta 2.4 give
            // 12.7. consumed is then 2.7 and rounds to 3, so the value becomes 13 and the
            // accumulator -0.3. With max 11 instead, consumed is 1.0.
            val absolute = position.value() + delta + position.accumulator
            val maxState = position.maxValueState
            val clamped = FloatRanges.coerceIn(
                absolute,
                0.0f,
                (SnapshotReads.readable(maxState.c, maxState) as IntRecord).value.toFloat(),
            )
            val reachedTarget = absolute == clamped
            val consumed = clamped - position.value()
            val rounded = Math.round(consumed)
            position.valueState.setInt(position.value() + rounded)
            // Keep the fractional remainder for the next scroll step.
            position.accumulator = consumed - rounded
            // Returns delta when nothing was clamped, even though part of it went into the
            // accumulator; when clamped, it returns only the consumed amount.
            if (!reachedTarget) consumed else delta
        }
        14 -> {
            val owner = p1 as AlignmentOwner
            // Only placed owners contribute, and dirty lines are laid out first so the positions
            // read below are current.
            if (owner.isPlaced()) {
                if (owner.lines().dirty) {
                    owner.layoutChildren()
                }
                // Adds every alignment line of the owner at its position in the owner's
                // coordinator.
                val iterator = owner.lines().positions.entries.iterator()
                val measurements = target as LineMeasurements
                while (iterator.hasNext()) {
                    val entry = iterator.next() as Map.Entry<*, *>
                    LineMeasurements.add(
                        measurements,
                        entry.key as LineKey,
                        (entry.value as Number).toInt(),
                        owner.coordinator(),
                    )
                }
                // Climbs wrappedBy from the owner's wrapper up to, but not including, the
                // measurements owner's coordinator, adding each line known at every level. The !!
                // requires that coordinator to be reached before the chain ends.
                var current = owner.coordinator().wrappedBy!!
                while (current != (measurements.owner as AlignmentOwner).coordinator()) {
                    for (key in measurements.linesOf(current).keys as Set<LineKey>) {
                        LineMeasurements.add(measurements, key, measurements.positionOf(current, key), current)
                    }
                    current = current.wrappedBy!!
                }
            }
            Unit
        }
        // Returns the counter value from before the increment; the string argument is only
        // type-checked.
        15 -> {
            p1 as String
            ((target as ReflectionCache).counter as AtomicInteger).getAndIncrement()
        }
        16 -> {
            (target as ScrollableNode).viewHelper.coordinates = p1 as PlacedCoordinates
            Unit
        }
        17 -> {
            // Unpacks the offset, dispatches it through ScrollLogic with the logic's own source
            // and mode, and wraps the packed result back into a PointOffset.
            val offset = (p1 as PointOffset).packed
            val logic = target as ScrollLogic
            PointOffset(ScrollLogic.dispatch(logic, logic.source, offset, logic.mode))
        }
        18 -> {
            // Same as kind 0, but over a HostView with handle kind 2.
            p1 as EffectScope
            DisposeHandle(target as HostView, 2)
        }
        19 -> {
            // Offers to the channel only when started changes from false to true, so calls made
            // while it is true do nothing.
            if (SnapshotObserver.started.compareAndSet(false, true)) {
                (target as SignalChannel).offer(Unit)
            }
            Unit
        }
        20 -> {
            val drawScope = p1 as DrawingScope
            val canvas = drawScope.drawContext().canvas()
            val block = (target as LayerView).drawBlock
            // Draws through the layer view's drawBlock with the scope's canvas and layer; a null
            // block draws nothing.
            if (block != null) {
                block.invoke(canvas, drawScope.drawContext().layer as LayerRef)
            }
            Unit
        }
        21 -> {
            (target as DrawCallback).invoke(p1 as DrawCanvas, null)
            Unit
        }
        22 -> {
            (target as InterceptingFrame).onInterceptTouchEventListener =
                if (p1 as Boolean) InterceptAllListener.instance else null
            Unit
        }
        else -> {
            // Any other kind returns true only for a DECLARATION member whose containing class's
            // fully qualified name is a key of MutabilityMap.mutableToReadOnly. The target is only
            // type-checked.
            val member = p1 as CallableMember
            var found = false
            if (member.kind == MemberKind.DECLARATION) {
                target as BuiltInsFilter
                val declaration = member.containingDeclaration() as ClassDesc
                MutabilityMap.tag
                val fqName = DescriptorNames.fqNameOf(declaration)
                if (MutabilityMap.mutableToReadOnly.containsKey(fqName)) {
                    found = true
                }
            }
            found
        }
    }
}
